/*
 * Click handler that stops the bridge's current page load; it does nothing before the web view
 * exists.
 */
package cn.alletia.nga.plugin.tit.core;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
    private WebBridge webBridge;

    StopClickListener(WebBridge webBridge) {
        this.webBridge = webBridge;
    }

    @Override
    public final void onClick(View v) {
        if (this.webBridge.webView != null) {
            this.webBridge.webView.stopLoading();
        }
    }
}
