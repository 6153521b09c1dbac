/*
 * Forwards view attachment, clicks and teardown for one feed ad to the SDK ad object. Each call
 * targets element 0 of its list, which FeedListener builds as a one-element view.
 */
package cn.alletia.nga.plugin.afp.feed;

import android.view.ViewGroup;

import cn.alletia.nga.properties.NGAAdInfoStateReporter;

import com.telnenor.config.MMUAdInfo;

import java.util.List;

/**
 * 信息流广告上报状态
 * 
 */

final class FeedAdStateReporter implements NGAAdInfoStateReporter{

	private List<MMUAdInfo> adInfos;

	FeedAdStateReporter(FeedListener listener, List<MMUAdInfo> adInfos){
		this.adInfos = adInfos;
	}


	@Override
	public void onAttachAdView(ViewGroup adChoice) {
		adInfos.get(0).attachAdView(adChoice);
	}

	@Override
	public void onClickAd() {
		adInfos.get(0).onClickAd();
	}

	@Override
	public void onDestroy() {
		adInfos.get(0).onDestroy();
	}
}
