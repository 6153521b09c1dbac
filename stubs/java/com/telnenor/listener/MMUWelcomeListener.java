/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.listener;

import com.telnenor.config.MMUAdInfo;

public interface MMUWelcomeListener {
    void onRequestAdSuccess(MMUAdInfo adInfo);

    void onWelcomeClickAd();

    void onWelcomeRealClickAd();

    void onWelcomeError(String msg);

    void onWelcomeSucceed();

    void onWelcomeClose();
}
