/*
 * Updates the ad countdown label about once per second. Each message 1 recomputes the remaining
 * seconds from the media player and reposts itself through the activity's handler until the count
 * reaches zero.
 */
package cn.alletia.nga.plugin.tit.video;

import android.os.Handler;
import android.os.Message;

import cn.alletia.nga.common.util.Logger;

/**
 * 视频广告倒计时处理器
 * 
 */
final class CountdownHandler extends Handler {

	private VideoAdActivity activity;

	/**
	 * 默认构造器
	 * 
	 * @param activity
	 */
	CountdownHandler(VideoAdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// The remaining time is rounded to the nearest second. For example, a duration of
				// 15000 ms and a position of 12600 ms give rint(2.4) = 2, and the chain stops once
				// the value is 0.
				int time = (int) Math
						.rint((activity.mediaPlayer.getDuration() - activity.mediaPlayer
								.getCurrentPosition()) / 1000f);
				activity.adTextView.setText("广告 " + time + "s");
				if (time > 0) {
					Message message = activity.handler.obtainMessage(1);
					activity.handler.sendMessageDelayed(message, 1000);
				}
			} catch (IllegalStateException e) {
				Logger.e(VideoAdActivity.class.getSimpleName(), e.getMessage());
			}
			break;
		}
		super.handleMessage(msg);
	}

}
