/*
 * Passes an app-side event type and data string to one SDK feed ad, the first element of the list
 * this reporter was built with.
 */
package cn.alletia.nga.plugin.afp.feed;

import cn.alletia.nga.properties.NGAAdInfoEventStateReporter;

import com.telnenor.config.MMUAdInfo;

import java.util.List;

/**
 * 将事件转发给 SDK 广告对象
 *
 */

final class FeedAdEventReporter implements NGAAdInfoEventStateReporter {
	private List<MMUAdInfo> adInfos;

	FeedAdEventReporter(FeedListener listener, List<MMUAdInfo> adInfos){
		this.adInfos = adInfos;
	}

	@Override
	public void onEvent(int type, String data) {
		this.adInfos.get(0).onEvent(type, data);
	}
}
