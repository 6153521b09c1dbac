/*
 * Relays interstitial callbacks from the ad SDK to the app's listener, logging most of them.
 * Display on screen sends a SHOW statistic, and the once-only click sends CLICK. The real-click
 * callback is relayed and logged without a statistic.
 */
package cn.alletia.nga.plugin.afp.insert;

import cn.alletia.nga.action.AdAction;
import cn.alletia.nga.plugin.afp.stat.StatReporter;
import cn.alletia.nga.properties.NGAInsertProperties;

import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.mobile.sdk.config.system.MMLog;

/**
 * 内部回调接口实现
 * 
 */

final class InsertListener implements MMUInterstitialListener {

	private NGAInsertProperties insertProperties;

	InsertListener(InsertPlugin insertPlugin, NGAInsertProperties insertProperties) {
		this.insertProperties = insertProperties;
	}

	// 插屏广告展示在屏幕上
	@Override
	public void onShowInterstitialScreen() {
		MMLog.i("插屏广告展示在屏幕上");
		insertProperties.getListener().onShowInterstitialScreen();
		StatReporter.getInstance().reportStat(insertProperties, AdAction.SHOW.getCode());
	}

	// 插屏过期
	@Override
	public boolean onInterstitialStaleDated() {
		insertProperties.getListener().onInterstitialStaleDated();
		// Whatever the app listener does, the SDK is always answered with false here.
		return false;
	}

	// 插屏广告被点击
	@Override
	public void onInterstitialRealClickAd() {
		insertProperties.getListener().onInterstitialRealClickAd();
		MMLog.i("插屏广告被点击");
	}

	// 插屏广告被关闭
	@Override
	public void onInterstitialCloseAd(boolean hadClicked) {
		insertProperties.getListener().onInterstitialCloseAd(hadClicked);
		MMLog.i("插屏广告被关闭");
	}

	// 点击关闭按钮
	@Override
	public boolean onInterstitialClickCloseButton() {
		insertProperties.getListener().onInterstitialClickCloseButton();
		// As with staleness, the SDK always gets false from this close-button callback, regardless
		// of the app listener.
		return false;
	}

	// 点击插屏广告，只记录一次
	@Override
	public void onInterstitialClickAd() {
		insertProperties.getListener().onInterstitialClickAd();
		MMLog.i("插屏广告被点击，只记录一次");
		// Only this callback counts toward CLICK, so clicks seen in onInterstitialRealClickAd add
		// nothing to the statistics.
		StatReporter.getInstance().reportStat(insertProperties, AdAction.CLICK.getCode());
	}

	// 插屏广告初始化完成
	@Override
	public void onInitFinish() {
		insertProperties.getListener().onInitFinish();
		MMLog.i("插屏广告初始化完成");
	}
}
