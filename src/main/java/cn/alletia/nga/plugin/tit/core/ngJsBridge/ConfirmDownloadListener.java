/*
 * Handles the confirm button of the download dialog. It dismisses the dialog, starts downloading
 * url through the shared DownloadDelegate, and then dispatches AdReturnApplication to close the
 * AdLeftApplication event sent before the dialog appeared.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import android.content.DialogInterface;

import cn.alletia.nga.common.task.DownloadDelegate;
import cn.alletia.nga.plugin.tit.core.WebBridge;
import cn.alletia.nga.plugin.tit.event.AdEventType;
import cn.alletia.nga.plugin.tit.event.BridgeAdEvent;

import org.json.JSONObject;

final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible so ConfirmDownloadStatListener can read it after the download succeeds and
     * send it as the statistics payload.
     */
    final JSONObject data;
    private String url;
    private WebBridge adContext;

    ConfirmDownloadListener(WebBridge adContext, String url, JSONObject data) {
        this.adContext = adContext;
        this.url = url;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        DownloadDelegate.getInstance().download(adContext.getContext(), url, new
            ConfirmDownloadStatListener(this));
        BridgeAdEvent event = new BridgeAdEvent(AdEventType.AdReturnApplication);
        adContext.dispatchEvent(event);
    }
}
