/*
 * Chain step that fetches both plugins from SdkManager's PluginManager and initializes each with
 * the application; any Throwable, errors included, becomes onFailure.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.plugin.PluginManager;
import cn.alletia.nga.common.util.Logger;

/**
 * Initializes the AFP and tit plugins. SdkManager also calls it directly with a null listener, so callback
 * may be null here.
 */
public class PluginInitStep extends InitStep {
    private static volatile PluginInitStep instance;

    private PluginInitStep() {
    }

    public static PluginInitStep getInstance() {

        if (instance == null) {
            synchronized (PluginInitStep.class) {
                if (instance == null) {
                    instance = new PluginInitStep();
                }
            }
        }
        return instance;
    }

    @Override
    protected final void doInit(Application application, StepListener callback) {
        try {
            Logger.e("init AFP");
            // With a null application nothing is initialized and no listener method is called.
            if (application != null) {
                SdkManager.getInstance().getPluginManager()
                        .getPlugin(PluginManager.AFP_PLUGIN)
                        .init(application);
                // If AFP init throws, TIT is never initialized and failure is reported instead.
                SdkManager.getInstance().getPluginManager().getPlugin(PluginManager.TIT_PLUGIN).init(application);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers a null PluginManager, which is the case in a non-main
            // process where initWith never ran.
            Logger.e("AFP init error" + e.getMessage());
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

}
