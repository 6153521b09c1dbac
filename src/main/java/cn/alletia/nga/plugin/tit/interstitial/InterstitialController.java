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
        // loadAd runs on every show. show() only displays a popup already created by
        // showAsPopupWindow, so neither call creates one.
        this.interstitialAd.loadAd();
        this.interstitialAd.show();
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
