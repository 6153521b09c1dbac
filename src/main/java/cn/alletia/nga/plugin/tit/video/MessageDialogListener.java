/*
 * The dialog's single button. It broadcasts message 4, which the delegate turns into onAdClosed,
 * then dismisses the dialog and finishes the owning activity.
 */
package cn.alletia.nga.plugin.tit.video;

import android.content.DialogInterface;

import cn.alletia.nga.message.MessageManager;

/**
 * 消息框返回按钮监听器
 * 
 */
final class MessageDialogListener implements DialogInterface.OnClickListener {

	private MessageDialogRunnable owner;

	/**
	 * 默认构造器
	 * 
	 * @param owner
	 */
	MessageDialogListener(MessageDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MessageManager.getInstance().dispatchEmpty(4);
		dialog.dismiss();
		owner.activity.finish();
	}

}
