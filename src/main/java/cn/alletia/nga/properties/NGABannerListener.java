/*
 * Callbacks covering a banner's life from init to close; onCloseAd returns a boolean answer to the
 * plug-in.
 */
package cn.alletia.nga.properties;

import android.view.ViewGroup;

public interface NGABannerListener {
    void onInitFinish();

    void onRequestAd();

    void onRealClickAd();

    void onReceiveAd(ViewGroup adView);

    void onFailedReceiveAd();

    void onClickAd();

    boolean onCloseAd();
}
