/*
 * Handles the ad request result for a video ad activity. On HTTP 200 it parses the JSON, stores
 * the ad id, feedback URL and video URL on the activity, builds the landing-page URL, and either
 * starts playback or asks the user first. Creation of the web view is then posted to the UI thread
 * through AdCallbackRunnable. A parse failure reports state 605, a non-200 status reports 403 and
 * a transport exception reports 605. Each of these then shows a dialog whose button finishes the
 * activity.
 */
package cn.alletia.nga.plugin.tit.video;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.setting.SettingManager;
import cn.alletia.nga.common.net.INetworkCallBack;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.library.Util.SdkUtil;
import cn.alletia.nga.library.thread.TaskExecutor;
import cn.alletia.nga.plugin.tit.adtype.AdType;
import cn.alletia.nga.plugin.tit.core.ngJsBridge.JSBridgeProvider;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 广告返回回调器
 * 
 */
final class AdResponseCallback implements INetworkCallBack {

	final VideoAdActivity activity;

	AdResponseCallback(VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(IRequest request, IResponse response) {
		final int statusCode = response.getStatusCode();
		if (statusCode == HttpURLConnection.HTTP_OK) {
			try {
				String adJson = response.getStringContent();
				// The raw JSON goes to the JS bridge before any parsing, so it stays set even when
				// a later field lookup throws.
				JSBridgeProvider.videoAdData = adJson;
				JSONObject jsonData = new JSONObject(adJson);

				JSONObject tmp = jsonData.optJSONObject("data");
				activity.soId = tmp.getString("id");
				// This expects data.seatbid[0].mixers[0]. A missing or empty array throws, which
				// lands in the 605 branch below.
				tmp = (JSONObject) jsonData.getJSONObject("data").getJSONArray("seatbid").get(0);
				activity.statUrl = tmp.optString("feedback");
				tmp = (JSONObject) tmp.getJSONArray("mixers").get(0);
				String videoUrl = tmp.optString("video_url");

				SettingManager sm = SdkManager.getInstance().getSettingManager();
				String url = sm.getString("t_url");
				StringBuilder builder = new StringBuilder(url);
				int index = builder.indexOf("?") > 0 ? builder.indexOf("?") : builder.length();
				builder.append((index >= builder.length() ? "?" : "&")).append("appkey=").append(activity.appId);
				builder.append("&placementId=").append(activity.postId);
				builder.append("&type=").append(AdType.VIDEO.getTypeCode());
				builder.append("&hasClose=0");
				activity.webUrl = builder.toString();
				activity.adSource = videoUrl;
				// 播放影音
				activity.videoView.setVideoPath(activity.adSource);
				// Playback starts at once only on Wi-Fi. Otherwise the prompt dialog decides
				// whether to start the video or finish the activity.
				if (SdkUtil.isWifiConnected(activity)) {
					activity.videoView.start();
				} else {// 弹出提醒对话框
					TaskExecutor.runTaskOnUiThread(new WifiPromptRunnable(activity));
				}
				TaskExecutor.runTaskOnUiThread(new AdCallbackRunnable(this));
				Logger.e("playpreparetime loadaded " + (System.currentTimeMillis() - activity.startTime));
				// startTime is reset so that the next timing log measures from the moment the ad
				// finished loading.
				activity.startTime = System.currentTimeMillis();
			} catch (Exception e) {
				Logger.e(e.getMessage());
				activity.doReportAdState(605);
				activity.showMessageOnUi("暂时没有广告哟，请稍后尝试");
			}
		} else {
			activity.doReportAdState(403);
			activity.showMessageOnUi("您的网络异常，请检查网络后重试");
		}
	}

	@Override
	public void onException(Exception e) {
		activity.doReportAdState(605);
		activity.showMessageOnUi("您的网络异常，请检查网络后重试");
	}

}
