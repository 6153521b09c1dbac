/*
 * Video ad outcomes; TITVideo maps four playback events onto these.
 */
package cn.alletia.nga.properties;

public interface NGAVideoListener {
    void onVideoError();

    void onNGAGetADError();

    void onAdLoadFail(int errorCode);

    void onAdDismissed();

    void onAdCompleted();
}
