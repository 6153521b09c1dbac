package cn.alletia.nga.plugin.tit.interstitial;

import cn.alletia.nga.properties.NGAInsertController;

/**
 * 插屏广告控制器
 */
final class InterstitialController implements NGAInsertController {

    private InterstitialAd interstitialAd;

    InterstitialController(InterstitialProvider interstitialProvider, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void show(Boolean isSuperVt) {
        // The ad was loaded when the controller was made; this opens it in a popup.
        this.interstitialAd.showAsPopupWindow();
    }

    @Override
    public final void close() {
        this.interstitialAd.close();
    }

    @Override
    public final void cancel() {
        this.interstitialAd.cancel();
    }
}
