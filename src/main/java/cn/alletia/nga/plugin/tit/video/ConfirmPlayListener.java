/*
 * Positive button of the non-Wi-Fi prompt. It dismisses the dialog and starts the video view,
 * whose path the ad response callback has already set.
 */
package cn.alletia.nga.plugin.tit.video;

import android.content.DialogInterface;

/**
 * 消息框确认播放监听器
 * 
 */
final class ConfirmPlayListener implements DialogInterface.OnClickListener {

	private WifiPromptRunnable owner;

	/**
	 * 默认构造器
	 * 
	 * @param owner
	 */
	ConfirmPlayListener(WifiPromptRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.videoView.start();
	}

}
