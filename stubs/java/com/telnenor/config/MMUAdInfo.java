/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.config;

import android.view.ViewGroup;

import com.telnenor.mobile.sdk.config.system.MMLog;

/** One ad of a feed: its content is the ad's text; the events it gets are logged. */
public class MMUAdInfo {
    private final String content;

    public MMUAdInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void onEvent(int type, String data) {
        MMLog.i("feed ad event " + type + " " + data);
    }

    public void attachAdView(ViewGroup adView) {
        MMLog.i("feed ad attached");
    }

    public void onClickAd() {
        MMLog.i("feed ad clicked");
    }

    public void onDestroy() {
        MMLog.i("feed ad destroyed");
    }
}
