/*
 * Bridges the Android dialog's dismiss callback back to the owning InterstitialAd by sending it an
 * AdClosed event, whatever caused the dismissal, so close handling runs in one place.
 */
package cn.alletia.nga.plugin.tit.interstitial;

import android.content.DialogInterface;

import cn.alletia.nga.plugin.tit.event.AdEventType;
import cn.alletia.nga.plugin.tit.event.BridgeAdEvent;

/**
 * 弹窗关闭时通知插屏广告
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

    private InterstitialDialog dialog;

    DialogDismissListener(InterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dialog.owner.onEvent(new BridgeAdEvent(AdEventType.AdClosed));
    }


}
