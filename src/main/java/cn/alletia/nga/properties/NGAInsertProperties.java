/*
 * Interstitial position settings: the app's container, a listener, and a controller slot that the
 * plug-in fills. The app first registers a ControllerCallback, then the plug-in calls
 * setmController, and the app reads the controller with getmController once notified.
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {
    private NGAInsertListener listener;
    private ControllerCallback controllerCallback;
    private NGAInsertController mController;

    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public NGAInsertListener getListener() {
        return listener;
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name, this stores only the notification callback; the controller itself arrives
     * through setmController.
     */
    public void setController(ControllerCallback callback) {
        this.controllerCallback = callback;
    }

    public NGAInsertController getmController() {
        return mController;
    }

    /** The plug-in hands its controller in here; the app learns of it through its ControllerCallback. */
    public void setmController(NGAInsertController controller) {
        this.mController = controller;
        if (controllerCallback != null) {
            // The callback carries no argument, so the app must call getmController once notified;
            // a callback registered after setmController is not called for that controller.
            controllerCallback.getController();
        }
    }

    public interface ControllerCallback {
        void getController();
    }
}
