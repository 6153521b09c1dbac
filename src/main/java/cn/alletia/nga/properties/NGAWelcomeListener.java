/*
 * Splash ad callbacks; a failure arrives as a text message rather than a code.
 */
package cn.alletia.nga.properties;

public interface NGAWelcomeListener {
    void onRequestAdSuccess();

    void onWelcomeClickAd();

    void onWelcomeRealClickAd();

    void onWelcomeError(String error);

    void onWelcomeSucceed();

    void onWelcomeClose();
}
