/*
 * Starts a banner ad. It builds SDK banner settings from the app's activity, slot id and
 * container, with stretching on and manual refresh off. It wires in the relaying listener and
 * controller, then hands the settings to the SDK instance from MMUSDKFactory.
 */
package cn.alletia.nga.plugin.afp.banner;

import cn.alletia.nga.plugin.banner.AbsBannerPlugin;
import cn.alletia.nga.properties.NGABannerProperties;

import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.MmuProperties;

/**
 * 底部通栏广告，每个插件要继承对应的 abs 类， 它负责调用某个广告的具体实现
 *
 */

public final class BannerPlugin extends AbsBannerPlugin {

	public void loadBanner(NGABannerProperties bannerProperties) {
		MMUSDK mmusdk = MMUSDKFactory.getMMUSDK();
		
		BannerProperties bp = new BannerProperties(
				bannerProperties.getActivity(), bannerProperties.getSoltId(),
				bannerProperties.getContainer());

		bp.setStretch(true);
		bp.setManualRefresh(false);// 是否手动刷新

		bp.setMMUListener(new BannerListener(this, bannerProperties));// 回调接口

		bp.setAcct(MmuProperties.ACCT.VIEW);
		
		BannerController bannerController = new BannerController(this, bp);
		// The controller is stored on the app properties before attach, so the caller can reach it
		// as soon as loadBanner returns.
		bannerProperties.setmController(bannerController);
		mmusdk.attach(bp);
	}

}
