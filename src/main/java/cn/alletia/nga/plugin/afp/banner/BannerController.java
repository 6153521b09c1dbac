/*
 * Adapts the app-facing banner control interface to the ad SDK. Each of show, close and back-press
 * is passed to the controller held by the SDK's BannerProperties, which is looked up again on
 * every call rather than cached.
 */
package cn.alletia.nga.plugin.afp.banner;

import cn.alletia.nga.properties.NGABannerController;

import com.telnenor.mobile.sdk.config.BannerProperties;

/**
 * 将控制操作转发给广告SDK 的 banner 控制器
 *
 */
final class BannerController implements NGABannerController {

	private BannerProperties bannerProperties;

	BannerController(BannerPlugin bannerPlugin,
			BannerProperties bannerProperties) {
		this.bannerProperties = bannerProperties;
	}

	@Override
	public void show() {
		bannerProperties.getController().show();
	}

	@Override
	public void close() {
		bannerProperties.getController().close();
	}

	@Override
	public void onBackPressed() {
		bannerProperties.getController().onBackPressed();
	}

}
