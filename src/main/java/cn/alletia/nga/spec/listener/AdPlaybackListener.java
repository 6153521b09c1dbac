/*
 * Playback events from the video delegate; TITVideo relays each one to the app's NGAVideoListener.
 */
package cn.alletia.nga.spec.listener;

public interface AdPlaybackListener {
    void onAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onAdFailed(int errorCode);
}
