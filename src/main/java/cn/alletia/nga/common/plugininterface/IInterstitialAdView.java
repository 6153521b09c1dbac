/*
 * Defines an interstitial ad view that loads its material and shows it either directly or as a
 * popup window, optionally over a given Activity. Closing, cancelling and destroying are separate
 * calls.
 */
package cn.alletia.nga.common.plugininterface;

import android.app.Activity;

import cn.alletia.nga.common.adevent.IAdListener;

public interface IInterstitialAdView {
    void show();

    void showAsPopupWindow();

    void showAsPopupWindow(Activity activity);
    /**
     * 加载插屏广告素材
     */
    void loadAd();

    /**
     * 关闭PopWindow插屏广告视图
     */
    void closePopupWindow();

    void close();

    void cancel();

    void setAdListener(IAdListener adListener);

	void destroy();
}
