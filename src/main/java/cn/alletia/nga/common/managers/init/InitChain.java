package cn.alletia.nga.common.managers.init;

import android.app.Application;
import android.content.Context;

import cn.alletia.nga.common.managers.InitCallback;
import cn.alletia.nga.library.Util.SdkUtil;

import java.util.LinkedList;

public class InitChain {
    private static volatile InitChain instance;
    /**
     * Shared static list: register appends a step, or replaces the one a start has already placed
     * at its index, so a later init runs each step once.
     */
    static LinkedList<SdkUtil> steps = new LinkedList<>();

    private InitChain() {
    }

    public static InitChain getInstance() {
        if (instance == null) {
            synchronized (InitChain.class) {
                if (instance == null) {
                    instance = new InitChain();
                }
            }
        }
        return instance;
    }

    /**
     * @param index    启动顺序
     * @param initStep 初始化步骤
     */
    public static void register(int index, InitStep initStep) {
        SdkUtil initStepBean = new SdkUtil(index, initStep);
        if (index < steps.size() && steps.get(index).getIndex() == index) {
            steps.set(index, initStepBean);
        } else {
            steps.add(initStepBean);
        }
    }

    @SuppressWarnings("unchecked")
    public final void start(Context context, Application app, InitCallback callback) {

        for (SdkUtil initStepBean : (LinkedList<SdkUtil>) steps.clone()) {
            // Places each step at the slot equal to its index, so list position matches index; an
            // index of size() or more throws.
            steps.set(initStepBean.getIndex(), initStepBean);
        }
        // step初始化顺序，第一步初始化信息，第二步加载密钥init，第三步加载策略init，第四步加载首次sdk信息统计
        runStep(context, app, 0, callback);
    }

    /**
     * The ChainListener carries i and picks the next step from it.
     */
    final void runStep(Context context, Application app, int i, InitCallback initCallback) {
        steps.get(i).getStep().execute(context, app,
                new ChainListener(this, i, context, app, initCallback));
    }
}
