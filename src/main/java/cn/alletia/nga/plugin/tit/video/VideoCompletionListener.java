/*
 * When playback finishes, this clears the activity's root layout, reports completion, and
 * broadcasts message 2, which the delegate turns into onVideoComplete for the host.
 */
package cn.alletia.nga.plugin.tit.video;

import cn.alletia.nga.message.MessageManager;

import com.UCMobile.Apollo.SmartMediaPlayer;

/**
 * 播放完成监听器
 * 
 */
final class VideoCompletionListener implements SmartMediaPlayer.OnCompletionListener {

	private VideoAdActivity activity;

	/**
	 * 默认构造器
	 * 
	 * @param activity
	 */
	VideoCompletionListener(VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(SmartMediaPlayer mp) {
		activity.rootLayout.removeAllViews();
		activity.doReportPlayCompletion();
		// 广播视频广告播放完成
		MessageManager.getInstance().dispatchEmpty(2);
	}

}
