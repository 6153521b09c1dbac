/*
 * Starts a feed ad request. It turns on SDK debug logging and builds SDK feed settings from the
 * activity and slot id with the DATA account type. It then attaches the converting FeedListener
 * and hands the settings to the SDK instance.
 */
package cn.alletia.nga.plugin.afp.feed;

import cn.alletia.nga.action.AdAction;
import cn.alletia.nga.plugin.afp.stat.StatReporter;
import cn.alletia.nga.plugin.feed.AbsFeedPlugin;
import cn.alletia.nga.properties.NGAFeedProperties;

import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.MMUFeedProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;

/**
 * 信息流广告，每个插件要继承对应的 abs 类， 它负责调用某个广告的具体实现
 *
 */

public final class FeedPlugin extends AbsFeedPlugin {

	public void loadFeed(NGAFeedProperties feedProperties) {
		MMUSDK mmusdk = MMUSDKFactory.getMMUSDK();
		// MMLog.DEBUG is a static flag, so this changes SDK logging for the whole process, not
		// just this request.
		MMLog.DEBUG = true;

		MMUFeedProperties mmuFeedProperties = new MMUFeedProperties(
				feedProperties.getActivity(), feedProperties.getSoltId());
		mmuFeedProperties.setAcct(MmuProperties.ACCT.DATA);
		mmuFeedProperties.setMMUFeedListener(new FeedListener(this, feedProperties));
		mmusdk.attach(mmuFeedProperties);
		// REQUEST is reported once per load call, after attach.
		StatReporter.getInstance().reportStat(feedProperties, AdAction.REQUEST.getCode());	
	}
}
