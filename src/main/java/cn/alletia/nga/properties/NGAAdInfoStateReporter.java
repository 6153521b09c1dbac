/*
 * The app reports here when the ad view is attached, clicked or destroyed.
 */
package cn.alletia.nga.properties;

import android.view.ViewGroup;

public interface NGAAdInfoStateReporter {
    void onAttachAdView(ViewGroup adView);

    void onClickAd();

    void onDestroy();
}
