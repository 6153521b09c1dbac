/*
 * Relays welcome-ad callbacks from the ad SDK to the listener in the app's welcome properties, one
 * for one, with no statistics sent.
 */
package cn.alletia.nga.plugin.afp.welcome;

import cn.alletia.nga.properties.NGAWelcomeProperties;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUWelcomeListener;

/**
 * welcome SDK 回调函数到本地化
 * 
 */

final class WelcomeListener implements MMUWelcomeListener {

	private NGAWelcomeProperties welcomeProperties;
	
	WelcomeListener(WelcomePlugin welcomePlugin, NGAWelcomeProperties welcomeProperties) {
		this.welcomeProperties = welcomeProperties;
	}

	@Override
	public void onRequestAdSuccess(MMUAdInfo adInfo) {
		// The SDK's ad info is dropped, so the app listener learns only that the request
		// succeeded, without any ad data.
		welcomeProperties.getListener().onRequestAdSuccess();
	}

	@Override
	public void onWelcomeClickAd() {
		welcomeProperties.getListener().onWelcomeClickAd();
	}

	@Override
	public void onWelcomeRealClickAd() {
		welcomeProperties.getListener().onWelcomeRealClickAd();
	}


	@Override
	public void onWelcomeError(String msg) {
		// The SDK's error message reaches the app unchanged.
		welcomeProperties.getListener().onWelcomeError(msg);
	}


	@Override
	public void onWelcomeSucceed() {
		welcomeProperties.getListener().onWelcomeSucceed();
	}


	@Override
	public void onWelcomeClose() {
		welcomeProperties.getListener().onWelcomeClose();
	}
}
