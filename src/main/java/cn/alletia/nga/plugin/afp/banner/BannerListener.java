/*
 * Receives banner callbacks from the ad SDK and relays each one, unchanged, to the listener held
 * in the app's banner properties. Three events also send a statistic through the shared
 * StatReporter: request, received ad (counted as a show) and click. Init, real click, failure and
 * close are relayed only.
 */
package cn.alletia.nga.plugin.afp.banner;

import android.view.ViewGroup;

import cn.alletia.nga.action.AdAction;
import cn.alletia.nga.plugin.afp.stat.StatReporter;
import cn.alletia.nga.properties.NGABannerProperties;

import com.telnenor.listener.MMUListener;

/**
 * banner 内部回调实现
 * 
 */
final class BannerListener implements MMUListener {

	private NGABannerProperties bannerProperties;

	BannerListener(BannerPlugin bannerPlugin,
			NGABannerProperties bannerProperties) {
		this.bannerProperties = bannerProperties;
	}

	@Override
	public void onInitFinish() {
		bannerProperties.getListener().onInitFinish();
	}

	@Override
	public void onRequestAd() {
		bannerProperties.getListener().onRequestAd();
		StatReporter.getInstance().reportStat(bannerProperties, AdAction.REQUEST.getCode());
	}

	@Override
	public void onRealClickAd() {
		bannerProperties.getListener().onRealClickAd();
	}

	@Override
	public void onReceiveAd(ViewGroup view) {
		bannerProperties.getListener().onReceiveAd(view);
		// A received ad counts as SHOW, reported after the app listener has been handed the view.
		StatReporter.getInstance().reportStat(bannerProperties, AdAction.SHOW.getCode());
	}
	

	@Override
	public void onFailedReceiveAd() {
		bannerProperties.getListener().onFailedReceiveAd();
	}

	@Override
	public void onClickAd() {
		bannerProperties.getListener().onClickAd();
		StatReporter.getInstance().reportStat(bannerProperties, AdAction.CLICK.getCode());
	}

	@Override
	public boolean onCloseAd() {
		// The app listener's boolean becomes the answer the SDK gets for the close.
		return bannerProperties.getListener().onCloseAd();
	}
}
