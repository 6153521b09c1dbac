/*
 * Runs on the UI thread when the ad loads without Wi-Fi. The positive button starts playback and
 * the negative button closes the ad. Nothing is shown if the activity is already finishing.
 */
package cn.alletia.nga.plugin.tit.video;

import android.app.AlertDialog;

/**
 * 非Wifi环境播放提示
 * 
 */
final class WifiPromptRunnable implements Runnable {

	final VideoAdActivity activity;

	/**
	 * 默认构造器
	 * 
	 * @param activity
	 */
	WifiPromptRunnable(VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认使用非WIFI播放视频吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new ConfirmPlayListener(this));
		builder.setNegativeButton("取消", new CancelPlayListener(this));
		if (!activity.isFinishing()) {
	        builder.create().show();
        }
	}

}
