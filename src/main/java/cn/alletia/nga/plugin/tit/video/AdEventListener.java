/*
 * Turns message-bus events into calls on the delegate's playback listener. The listener is read
 * from the owner each time a message arrives, so it always uses whatever the delegate currently
 * holds.
 */
package cn.alletia.nga.plugin.tit.video;

import android.os.Message;

import cn.alletia.nga.message.MessageListener;

/**
 * 广告事件监听器
 * 
 */
final class AdEventListener implements MessageListener {

	private VideoAdDelegate owner;

	/**
	 * 默认构造器
	 * 
	 * @param owner
	 */
	AdEventListener(VideoAdDelegate owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(Message message) {
		switch (message.what) {
		case 4:
			owner.playbackListener.onAdClosed();
			break;
		case 2:
			owner.playbackListener.onVideoComplete();
			break;
		case 3:
			owner.playbackListener.onVideoError();
			break;
		case 5:
			// Message 5 carries its failure code in arg1. The other handled codes carry no
			// payload, and any code not listed is ignored.
			int errorCode = message.arg1;
			owner.playbackListener.onAdFailed(errorCode);
			break;
		default:
			break;
		}
	}
}
