/*
 * Interstitial callbacks; the boolean methods return the app's answer, and onInterstitialCloseAd
 * says whether the ad was clicked before closing.
 */
package cn.alletia.nga.properties;

public interface NGAInsertListener {
    void onShowInterstitialScreen();

    boolean onInterstitialStaleDated();

    void onInterstitialRealClickAd();

    void onInterstitialCloseAd(boolean hadClicked);

    boolean onInterstitialClickCloseButton();

    void onInterstitialClickAd();

    void onInitFinish();

    void onNGAGetADError();
}
