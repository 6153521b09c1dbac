/*
 * Converts SDK feed results into app-side ad objects and relays feed callbacks to the app
 * listener. On success, each SDK ad becomes an NGAAdInfo carrying its content plus an event
 * reporter and a state reporter bound to that ad alone. The converted list goes to the app
 * listener, and then one SHOW statistic is sent. Failures are relayed only, and clicks also send
 * CLICK.
 */
package cn.alletia.nga.plugin.afp.feed;

import cn.alletia.nga.action.AdAction;
import cn.alletia.nga.plugin.afp.stat.StatReporter;
import cn.alletia.nga.properties.NGAAdInfo;
import cn.alletia.nga.properties.NGAFeedProperties;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUFeedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流回调实现类，将阿里相关数据对象转化成本地对象
 * 
 */
final class FeedListener implements MMUFeedListener {

	private NGAFeedProperties feedProperties;

	FeedListener(FeedPlugin feedPlugin, NGAFeedProperties feedProperties) {
		this.feedProperties = feedProperties;
	}

	/**
	 * 请求完成
	 */
	@Override
	public void onRequestFeedAdSuccess(String adUnitId, List<MMUAdInfo> adInfos) {
		List<NGAAdInfo> targetAdInfos = new ArrayList<NGAAdInfo>();
		for(int idx = 0; idx < adInfos.size(); idx++){
			NGAAdInfo nadInfo = new NGAAdInfo();
			nadInfo.setContent(adInfos.get(idx).getContent());
			// 每个本地对象只对应自己的那一条广告
			List<MMUAdInfo> singleAdInfo = adInfos.subList(idx, idx + 1);
			// With three ads and idx 2, subList(2, 3) holds only the third ad, so get(0) in both
			// reporters reaches that ad.
			nadInfo.setAdInfoEventStateReporter(new FeedAdEventReporter(this, singleAdInfo));
			nadInfo.setStateReporter(new FeedAdStateReporter(this, singleAdInfo));
			targetAdInfos.add(nadInfo);
		}
		feedProperties.getListener().onRequestFeedAdSuccess(adUnitId, targetAdInfos);
		// SHOW is reported once per successful batch, whatever its size, including an empty list.
		StatReporter.getInstance().reportStat(feedProperties, AdAction.SHOW.getCode());
	}

	/*
	 * 请求失败
	 */
	@Override
	public void onRequestFeedAdFail(String adUnitId, int errorCode) {
		feedProperties.getListener().onRequestFeedAdFail(adUnitId, errorCode);
	}

	/**
	 * 点击
	 */
	@Override
	public void onClicked(String adUnitId) {
		feedProperties.getListener().onClicked(adUnitId);
		StatReporter.getInstance().reportStat(feedProperties, AdAction.CLICK.getCode());
	}
}
