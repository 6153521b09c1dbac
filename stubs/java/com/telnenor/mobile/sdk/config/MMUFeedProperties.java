/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUFeedListener;

import java.util.Collections;

public class MMUFeedProperties extends MmuProperties {
    MMUFeedListener listener;

    public MMUFeedProperties(Activity activity, String soltId) {
        super(activity, soltId);
    }

    public void setMMUFeedListener(MMUFeedListener listener) {
        this.listener = listener;
    }

    /** Called by MMUSDK.attach: one plain ad for the slot. */
    public void attach() {
        listener.onRequestFeedAdSuccess(soltId, Collections.singletonList(new MMUAdInfo("AD " + soltId)));
    }
}
