/*
 * Callback for tracking requests. A response is only closed to free it, and close failures are
 * logged while transport exceptions are ignored, so the activity is never affected. The activity
 * passed to the constructor is not kept.
 */
package cn.alletia.nga.plugin.tit.video;

import cn.alletia.nga.common.net.INetworkCallBack;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;
import cn.alletia.nga.common.util.Logger;

import java.io.IOException;

/**
 * 打点请求回调
 * 
 */
final class ClickTrackCallback implements INetworkCallBack {

	ClickTrackCallback(VideoAdActivity activity) {
	}

	@Override
	public void onResponse(IRequest request, IResponse response) {
		try {
			response.close();
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}

	@Override
	public void onException(Exception e) {
	}

}
