/*
 * Negative button of the non-Wi-Fi prompt. It broadcasts message 4, which the delegate's listener
 * turns into onAdClosed, then dismisses the dialog and finishes the activity.
 */
package cn.alletia.nga.plugin.tit.video;

import android.content.DialogInterface;

import cn.alletia.nga.message.MessageManager;

/**
 * 消息框取消播放监听器
 * 
 */
final class CancelPlayListener implements DialogInterface.OnClickListener {

	private WifiPromptRunnable owner;

	/**
	 * 默认构造器
	 * 
	 * @param owner
	 */
	CancelPlayListener(WifiPromptRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageManager.getInstance().dispatchEmpty(4);
		dialog.dismiss();
		owner.activity.finish();
	}

}
