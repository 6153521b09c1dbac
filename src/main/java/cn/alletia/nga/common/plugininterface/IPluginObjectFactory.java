/*
 * Defines the factory a host calls, after init with the Application, to create ads of each format:
 * banner, feed, insert, video and welcome. Each format is built from its own properties object.
 * registerAcvitity takes an Activity class rather than an instance.
 */
package cn.alletia.nga.common.plugininterface;

import android.app.Activity;
import android.app.Application;

import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAFeedProperties;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeProperties;

public interface IPluginObjectFactory {
	public void init(Application context);
	public void generateBanner(NGABannerProperties prop);
	public void generateFeed(NGAFeedProperties prop);
	public void generateInsert(NGAInsertProperties prop);
	public void generateVideo(NGAVideoProperties prop);
	public void generateWelcome(NGAWelcomeProperties prop);
    public void registerAcvitity(Class<? extends Activity> clazz);
}
