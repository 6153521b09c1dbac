/*
 * Handles the cancel button of the download confirmation dialog by dispatching AdReturnApplication
 * on the bridge. This pairs with the AdLeftApplication event that downloadApp dispatches before
 * showing the dialog.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import android.content.DialogInterface;

import cn.alletia.nga.plugin.tit.core.WebBridge;
import cn.alletia.nga.plugin.tit.event.AdEventType;
import cn.alletia.nga.plugin.tit.event.BridgeAdEvent;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
    private WebBridge adContext;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BridgeAdEvent event = new BridgeAdEvent(AdEventType.AdReturnApplication);
        adContext.dispatchEvent(event);
    }

    CancelDownloadListener(WebBridge adContext) {
        this.adContext = adContext;
    }
}
