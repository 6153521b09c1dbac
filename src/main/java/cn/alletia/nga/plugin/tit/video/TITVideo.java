/*
 * Builds a VideoAdDelegate for the properties' activity, app and position, gives the app a
 * controller whose destory goes to that delegate, and only then starts the video activity, so the
 * controller is in place before the activity starts.
 */
package cn.alletia.nga.plugin.tit.video;

import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.spec.listener.AdPlaybackListener;

/**
 * 视频广告生成器: opens the video ad and hands the app a controller; the delegate's playback events
 * reach the app's NGAVideoListener.
 */
public final class TITVideo {

	public void generate(final NGAVideoProperties properties) {
		final VideoAdDelegate delegate = VideoAdDelegate.getInstance(properties.getActivity(),
				properties.getAppId(), properties.getPostId(), new AdPlaybackListener() {
					@Override
					public void onAdClosed() {
						if (listener() != null) {
							listener().onAdDismissed();
						}
					}

					@Override
					public void onVideoComplete() {
						if (listener() != null) {
							listener().onAdCompleted();
						}
					}

					@Override
					public void onVideoError() {
						if (listener() != null) {
							listener().onVideoError();
						}
					}

					@Override
					public void onAdFailed(int errorCode) {
						if (listener() != null) {
							listener().onAdLoadFail(errorCode);
						}
					}

					// The listener is read from the properties on every event rather than
					// captured, so a listener set or replaced after generate still hears later
					// events; a null listener skips the event.
					private NGAVideoListener listener() {
						return properties.getListener();
					}
				});
		// setmController also fires the app's ControllerCallback when one has been set.
		properties.setmController(new NGAVideoController() {
			@Override
			public void destory() {
				delegate.destory();
			}
		});
		delegate.startVideoActivity();
	}
}
