/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.listener;

import android.view.ViewGroup;

public interface MMUListener {
    void onInitFinish();

    void onRequestAd();

    void onRealClickAd();

    void onReceiveAd(ViewGroup adView);

    void onFailedReceiveAd();

    void onClickAd();

    boolean onCloseAd();
}
