/*
 * Builds a titled alert with one button that closes the ad. It is run on the UI thread with the
 * text to display.
 */
package cn.alletia.nga.plugin.tit.video;

import android.app.AlertDialog;

/**
 * 消息提示对话框
 * 
 */
final class MessageDialogRunnable implements Runnable {

	final VideoAdActivity activity;
	private String message;

	/**
	 * 默认构造器
	 * 
	 * @param activity
	 * @param message
	 */
	MessageDialogRunnable(VideoAdActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("返回", new MessageDialogListener(this));
		// A finishing activity gets no dialog, so a message posted during shutdown is simply
		// dropped.
		if (!activity.isFinishing()) {
	        builder.create().show();
        }
	}

}
