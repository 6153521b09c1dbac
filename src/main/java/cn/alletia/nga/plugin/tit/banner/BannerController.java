/*
 * Caller-side handle that shows and hides the banner by changing its visibility. GONE also frees
 * its layout space, and the WebView stays attached while hidden.
 */
package cn.alletia.nga.plugin.tit.banner;

import android.view.View;

import cn.alletia.nga.properties.NGABannerController;

final class BannerController implements NGABannerController {
  private BannerView bannerView;

  BannerController(BannerGenerator generator, BannerView bannerView) {
    this.bannerView = bannerView;
  }

  @Override
  public final void show() {
    this.bannerView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void close() {
    this.bannerView.setVisibility(View.GONE);
  }

  @Override
  public final void onBackPressed() {
  }
}
