/*
 * Translates the numeric AdEvents produced by InterstitialAd into calls on the developer's
 * listener held in NGAInsertProperties. The listener is fetched again on every event, so one set
 * after creation still receives later events; any type without a case below is ignored.
 */
package cn.alletia.nga.plugin.tit.interstitial;

import cn.alletia.nga.common.adevent.AdEvent;
import cn.alletia.nga.common.adevent.IAdListener;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.properties.NGAInsertProperties;

/**
 * Interstitial插件广告事件监听器
 */
final class InsertAdListener implements IAdListener {
    private NGAInsertProperties properties;

    InsertAdListener(InterstitialProvider interstitialProvider, NGAInsertProperties properties) {
        this.properties = properties;
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // With no developer listener, every event is dropped, malformed NO_AD events included.
        if (null == this.properties.getListener()) {
            return;
        } else {
            switch (adEvent.getType()) {
                case AdEvent.NO_AD:// 广告请求失败
                    // A failed request only checks that it carries a single Integer parameter and
                    // logs otherwise; no developer callback is made for it.
                    if (adEvent.getParas().length != 1 || !(adEvent.getParas()[0] instanceof Integer)) {
                        Logger.e("AdEvent.Paras error for Banner(" + adEvent + ")");
                    }
                    break;
                case AdEvent.EXPOSURE:// 广告展现
                    this.properties.getListener().onShowInterstitialScreen();
                    break;
                case AdEvent.CLICKED:// 点击广告
                    this.properties.getListener().onInterstitialClickAd();
                    break;

                case AdEvent.CLOSED:// 关闭广告
                    this.properties.getListener().onInterstitialCloseAd(false);
                    break;
                case AdEvent.RECEIVE:// 广告请求成功
                    this.properties.getListener().onInitFinish();
                    break;
                default:
            }
        }
    }
}
