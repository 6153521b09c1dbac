/*
 * Starts a welcome ad. It builds SDK settings from the activity, slot id, two fixed long values
 * and a relaying WelcomeListener. It then sets the display container and the VIEW account type and
 * attaches the settings to the SDK instance from MMUSDKFactory.
 */
package cn.alletia.nga.plugin.afp.welcome;

import cn.alletia.nga.plugin.welcome.AbsWelcomePlugin;
import cn.alletia.nga.properties.NGAWelcomeProperties;

import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.mobile.sdk.config.WelcomeProperties;

/**
 * welcome 广告，每个插件要继承对应的 abs 类， 它负责调用某个广告的具体实现
 *
 */

public final class WelcomePlugin extends AbsWelcomePlugin {

	public void loadWelcome(final NGAWelcomeProperties welcomeProperties) {
		MMUSDK mmusdk = MMUSDKFactory.getMMUSDK();
		WelcomeProperties mmuwp = new WelcomeProperties(welcomeProperties.getActivity(),
						welcomeProperties.getSoltId(), 1000l, 3000l,
						new WelcomeListener(this, welcomeProperties));

		mmuwp.setWelcomeContainer(welcomeProperties.getContainer());
		mmuwp.setAcct(MmuProperties.ACCT.VIEW);
		mmusdk.attach(mmuwp);
	}
}
