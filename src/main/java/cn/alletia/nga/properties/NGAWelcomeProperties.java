/*
 * Splash position settings: the app's container and a listener, with no controller slot, unlike
 * the banner, insert and video settings.
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {
    private NGAWelcomeListener listener;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public NGAWelcomeListener getListener() {
        return listener;
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }
}
