/*
 * Listener that InitChain creates for the step at index, deciding what runs next. onSuccess and
 * onComplete act the same way: they advance to a following step, or, past the last one, mark
 * SdkManager initialized, clear initing, call the caller's success callback and dispatch what 6.
 * onFailure ends the chain at this step.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;
import android.content.Context;

import cn.alletia.nga.common.managers.InitCallback;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.message.MessageManager;

final class ChainListener implements StepListener {
    private int index;
    private Context ctx;
    private Application app;
    private InitChain mInitChain;
    private InitCallback initCallback;

    ChainListener(InitChain initChain, int index, Context context,
            Application application, InitCallback callback) {
        this.mInitChain = initChain;
        this.index = index;
        this.ctx = context;
        this.app = application;
        this.initCallback = callback;
    }

    @Override
    public final void onSuccess() {
        // If the next step is disabled, it is re-enabled and run; if it is enabled, it is skipped
        // and the one after it runs. For example, from index 0 with step 1 enabled, runStep gets
        // index 2.
        int i = index + 1;
        if (i < InitChain.steps.size()) {
            if (!InitChain.steps.get(i).getEnabled()) {
                InitChain.steps.get(i).setEnabled(true);
            } else {
                i++;
            }
            mInitChain.runStep(ctx, app, i, initCallback);
        } else {
            SdkManager.getInstance().setInitialized(true);
            SdkManager.getInstance().setIniting(false);
            initCallback.onSuccess();
            MessageManager.getInstance().dispatchEmpty(6);
            // 初始化步骤全部执行完毕
        }
    }

    @Override
    public final void onFailure() {
        Logger.e("init fail" + index);
        // Marks this step disabled, ends the init in progress, reports failure and dispatches what
        // 7; no later step runs, and a later init starts the chain again.
        InitChain.steps.get(index).setEnabled(false);
        SdkManager.getInstance().setIniting(false);
        initCallback.onFailure();
        MessageManager.getInstance().dispatchEmpty(7);
    }

    @Override
    public final void onComplete() {
        // Same advancing rule as onSuccess; steps that report onComplete, such as NewUserInitStep,
        // move the chain on in the same way.
        int i = index + 1;
        if (i < InitChain.steps.size()) {
            if (!InitChain.steps.get(i).getEnabled()) {
                InitChain.steps.get(i).setEnabled(true);
            } else {
                i++;
            }
            mInitChain.runStep(ctx, app, i, initCallback);
        } else {
            Logger.e("init success" + i);
            SdkManager.getInstance().setInitialized(true);
            SdkManager.getInstance().setIniting(false);
            initCallback.onSuccess();
            MessageManager.getInstance().dispatchEmpty(6);

            // 初始化步骤全部执行完毕
        }
    }
}
