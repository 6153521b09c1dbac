package cn.alletia.nga.plugin.tit.banner;

import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.plugin.base.BaseGenerator;

public final class BannerGenerator extends BaseGenerator {
  /**
   * Adds the view to the host container, gives the caller a controller through the properties and
   * fetches the ad.
   */
  public final void showBanner(NGABannerProperties bannerProperties) {
    BannerView bannerView = new BannerView(bannerProperties.getActivity(), bannerProperties.getAppId(), bannerProperties.getPostId());
    bannerProperties.getContainer().addView(bannerView.getView());
    bannerView.setAdListener(new BannerAdListener(this, bannerProperties, bannerView));
    bannerProperties.setmController(new BannerController(this, bannerView));
    bannerView.fetchAd();
  }
}
