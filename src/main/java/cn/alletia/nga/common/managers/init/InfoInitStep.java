/*
 * An init step that fetches the template address from SiriusServer on a TaskExecutor pool thread,
 * so doInit returns at once. It calls the StepListener exactly once: onFailure when the fetch
 * throws or gives null or blank text, and onComplete only after the value is stored. One lazily
 * made instance serves every caller.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.net.SiriusServer;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.common.util.StringUtil;
import cn.alletia.nga.library.thread.TaskExecutor;

/**
 * Asks the ad server for the ad page template and keeps its address under "t_url".
 */
public class InfoInitStep extends InitStep {
    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile InfoInitStep instance;

    private InfoInitStep() {
    }

    public static InfoInitStep getInstance() {
        if (instance == null) {
            synchronized (InfoInitStep.class) {
                if (instance == null) {
                    instance = new InfoInitStep();
                }
            }
        }
        return instance;
    }

    @Override
    protected final void doInit(Application application, final StepListener callback) {
        // getTemplateUrl blocks until the server answers, so it runs off the caller's thread.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                String templateUrl;
                try {
                    templateUrl = SiriusServer.getTemplateUrl();
                } catch (Exception e) {
                    Logger.e("InfoInitStep", String.valueOf(e));
                    templateUrl = null;
                }
                // Blank text such as "  " counts as a failure too, so nothing empty is ever stored
                // under t_url.
                if (StringUtil.isEmpty(templateUrl)) {
                    callback.onFailure();
                } else {
                    // Stored before onComplete so that whatever runs after this step can already
                    // read t_url.
                    SdkManager.getInstance().getSm().putString("t_url", templateUrl);
                    callback.onComplete();
                }
            }
        });
    }
}
