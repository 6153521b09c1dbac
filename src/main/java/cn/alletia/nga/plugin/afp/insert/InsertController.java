/*
 * Lets the app control a loaded interstitial by passing close, cancel and show to the SDK
 * controller held in its InsertProperties. The app's insert properties are kept only so that show
 * can send a statistic.
 */
package cn.alletia.nga.plugin.afp.insert;

import cn.alletia.nga.action.AdAction;
import cn.alletia.nga.plugin.afp.stat.StatReporter;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertProperties;

import com.telnenor.mobile.sdk.config.InsertProperties;

/**
 * 供用户广告行为控制
 * 
 *
 */

final class InsertController implements NGAInsertController {

	private InsertProperties interstitialProperties;
	private NGAInsertProperties insertProperties;
	
	InsertController(InsertPlugin insertPlugin,
			InsertProperties interstitialProperties, NGAInsertProperties properties) {
		this.interstitialProperties = interstitialProperties;
		this.insertProperties = properties;
	}

	@Override
	public void close() {
		interstitialProperties.getController().close();
	}

	@Override
	public void cancel() {
		interstitialProperties.getController().cancel();
	}

	@Override
	public void show(Boolean useAnimation) {
		interstitialProperties.getController().show(useAnimation);
		// Each show call reports REQUEST, not SHOW. SHOW comes from InsertListener when the SDK
		// puts the ad on screen.
		StatReporter.getInstance().reportStat(insertProperties, AdAction.REQUEST.getCode());
	}
}
