/*
 * Video position settings: a listener and a controller slot, with a null container. TITVideo fills
 * the slot through setmController before it starts the video activity.
 */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    private NGAVideoListener listener;
    private ControllerCallback controllerCallback;
    private NGAVideoController mController;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId, null);
    }

    public NGAVideoListener getListener() {
        return listener;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name, this stores only the notification callback; the controller itself arrives
     * through setmController.
     */
    public void setController(ControllerCallback callback) {
        this.controllerCallback = callback;
    }

    public NGAVideoController getmController() {
        return mController;
    }

    /** The plug-in hands its controller in here; the app learns of it through its ControllerCallback. */
    public void setmController(NGAVideoController controller) {
        this.mController = controller;
        if (controllerCallback != null) {
            // The callback carries no argument, so the app must call getmController once notified;
            // registering it before generate runs is the only way to hear of the controller.
            controllerCallback.getController();
        }
    }

    public interface ControllerCallback {
        void getController();
    }
}
