/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.listener;

public interface MMUInterstitialListener {
    void onShowInterstitialScreen();

    boolean onInterstitialStaleDated();

    void onInterstitialRealClickAd();

    void onInterstitialCloseAd(boolean hadClicked);

    boolean onInterstitialClickCloseButton();

    void onInterstitialClickAd();

    void onInitFinish();
}
