/*
 * Turns the AdEvents that BannerView raises into calls on the listener held in the caller's banner
 * properties.
 */
package cn.alletia.nga.plugin.tit.banner;

import cn.alletia.nga.common.adevent.AdEvent;
import cn.alletia.nga.common.adevent.IAdListener;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.properties.NGABannerProperties;

final class BannerAdListener implements IAdListener {
  private NGABannerProperties properties;
  private BannerView bannerView;

  BannerAdListener(BannerGenerator generator, NGABannerProperties properties, BannerView bannerView) {
    this.properties = properties;
    this.bannerView = bannerView;
  }

  @Override
  public final void onAdEvent(AdEvent adEvent) {
    // The listener is read again on every event, so one set later still gets the events that
    // follow, and with none set each event is dropped.
    if (this.properties.getListener() == null) {
      return;
    }

    switch (adEvent.getType()) {
      case AdEvent.RECEIVE:
        this.properties.getListener().onReceiveAd(this.bannerView);
        return;
      case AdEvent.NO_AD:
        // NO_AD is passed on only when its parameters are a single Integer, which is the shape
        // BannerView's AdLoadFail case builds. The error code itself is not passed to
        // onFailedReceiveAd.
        if (adEvent.getParas().length == 1 && adEvent.getParas()[0] instanceof Integer) {
          properties.getListener().onFailedReceiveAd();
        } else {
          Logger.e("AdEvent.Paras error for Banner(" + adEvent + ")");
        }
        return;
      case AdEvent.CLOSED:
        this.properties.getListener().onCloseAd();
        return;
      case AdEvent.EXPOSURE:
        this.properties.getListener().onInitFinish();
        return;
      // LEFT_APPLICATION and any other type reach default and are not passed on.
      case AdEvent.CLICKED:
        this.properties.getListener().onClickAd();
      default:
    }
  }
}
