/*
 * Implements the plugin object factory on top of MMUSDK. init and activity registration are passed
 * straight to MMUSDKFactory. Each generate call builds a fresh banner, welcome, insert or feed
 * plugin and hands it the given properties.
 */
package cn.alletia.nga.plugin.afp;

import android.app.Activity;
import android.app.Application;

import cn.alletia.nga.common.plugininterface.IPluginObjectFactory;
import cn.alletia.nga.plugin.afp.banner.BannerPlugin;
import cn.alletia.nga.plugin.afp.feed.FeedPlugin;
import cn.alletia.nga.plugin.afp.insert.InsertPlugin;
import cn.alletia.nga.plugin.afp.welcome.WelcomePlugin;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAFeedProperties;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeProperties;

import com.telnenor.mobile.sdk.config.MMUSDKFactory;

public class AFPFactoryImpl implements IPluginObjectFactory {

	/**
	 * Created eagerly when the class loads, so getInstance returns the same object on every call.
	 */
	private static final IPluginObjectFactory instance = new AFPFactoryImpl();

	public static IPluginObjectFactory getInstance() {
		return instance;
	}

	@Override
	public void init(Application context) {
		MMUSDKFactory.getMMUSDK().init(context);
	}

	@Override
	public void registerAcvitity(Class<? extends Activity> clazz) {
		MMUSDKFactory.registerAcvitity(clazz);
	}

	@Override
	public void generateBanner(NGABannerProperties properties) {
		// A new plugin is made for each request, and this factory keeps no plugin between calls.
		new BannerPlugin().loadBanner(properties);
	}
	
	@Override
	public void generateWelcome(NGAWelcomeProperties properties) {
		new WelcomePlugin().loadWelcome(properties);
	}

	@Override
	public void generateInsert(NGAInsertProperties properties) {
		new InsertPlugin().loadInsert(properties);
	}

	@Override
	public void generateFeed(NGAFeedProperties properties) {
		new FeedPlugin().loadFeed(properties);
	}

	@Override
	public void generateVideo(NGAVideoProperties properties) {
	}

}
