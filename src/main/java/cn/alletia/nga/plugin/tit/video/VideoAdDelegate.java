/*
 * Host-facing entry point for a video ad. getInstance replaces any previous delegate and detaches
 * that delegate's bus listener first, so only the newest delegate relays events. Construction
 * registers an AdEventListener for message codes 0 to 5. startVideoActivity launches
 * VideoAdActivity with the app and post ids in the intent extras. Events broadcast by that
 * activity reach the supplied playback listener until destory removes the registration.
 */
package cn.alletia.nga.plugin.tit.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.alletia.nga.common.adevent.IAdListener;
import cn.alletia.nga.common.plugininterface.IVideoAdDelegate;
import cn.alletia.nga.message.MessageListener;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.message.MessageWhatSet;
import cn.alletia.nga.spec.listener.AdPlaybackListener;

/**
 * 视频广告委托类
 * 
 */
public final class VideoAdDelegate implements IVideoAdDelegate {

	private String appId;
	private String postId;
	private Context context;
	private static VideoAdDelegate instance;
	AdPlaybackListener playbackListener;
	/**
	 * This field is initialised before the constructor body runs, so it already exists when the
	 * constructor registers it with the MessageManager.
	 */
	private MessageListener messageListener = new AdEventListener(this);

	public static VideoAdDelegate getInstance(Context context, String appId, String postId, AdPlaybackListener playbackListener) {
		if (instance != null) {
			instance.destory();
		}
		instance = new VideoAdDelegate(context, appId, postId, playbackListener);
		return instance;
	}

	/**
	 * 默认构造器
	 * 
	 * @param context
	 * @param appId
	 * @param postId
	 * @param playbackListener
	 */
	private VideoAdDelegate(Context context, String appId, String postId, AdPlaybackListener playbackListener) {
		this.appId = appId;
		this.postId = postId;
		this.context = context;
		this.playbackListener = playbackListener;
		MessageWhatSet messageWhatSet = new MessageWhatSet();
		// Codes 0 and 1 are registered as well, but AdEventListener's switch ignores them.
		messageWhatSet.addWhat(4);
		messageWhatSet.addWhat(2);
		messageWhatSet.addWhat(5);
		messageWhatSet.addWhat(3);
		messageWhatSet.addWhat(1);
		messageWhatSet.addWhat(0);
		MessageManager.getInstance().addListener(messageListener, messageWhatSet);
	}

	@Override
	public void setAdListener(IAdListener adListener) {
	}

	@Override
	public void startVideoActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("app_id", appId);
		bundle.putString("post_id", postId);
		Intent intent = new Intent(context, VideoAdActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
    public void destory() {
		MessageManager.getInstance().removeListener(messageListener);
    }
}
