/*
 * Base for initialization steps: execute forwards to doInit without the context, so subclasses
 * receive only the application and the listener.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;
import android.content.Context;

public abstract class InitStep {
    public final void execute(final Context context, final Application application, final StepListener callback) {
        doInit(application, callback);
    }

    protected abstract void doInit(Application application, StepListener callback);

}
