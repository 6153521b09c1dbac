/*
 * Close button handler. It finishes the activity, then broadcasts message 4 so the delegate
 * reports onAdClosed to the host's playback listener.
 */
package cn.alletia.nga.plugin.tit.video;

import android.view.View;

import cn.alletia.nga.message.MessageManager;

/**
 * 关闭按钮监听器
 * 
 */
final class CloseClickListener implements View.OnClickListener {

	private VideoAdActivity activity;

	/**
	 * 默认构造器
	 * 
	 * @param activity
	 */
	CloseClickListener(VideoAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		MessageManager.getInstance().dispatchEmpty(4);
	}

}
