/*
 * Feed position settings holding only a listener; the container passed up is always null, and
 * results reach the app only through the listener.
 */
package cn.alletia.nga.properties;

import android.app.Activity;

public class NGAFeedProperties extends NGAProperties {
    private NGAFeedListener listener;

    public NGAFeedProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId, null);
    }

    public NGAFeedListener getListener() {
        return listener;
    }

    public void setListener(NGAFeedListener listener) {
        this.listener = listener;
    }
}
