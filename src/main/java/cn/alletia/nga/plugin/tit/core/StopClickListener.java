package cn.alletia.nga.plugin.tit.core;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
    private WebBridge app;

    StopClickListener(WebBridge app) {
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        if (this.app.webView != null) {
            this.app.webView.stopLoading();
        }
    }
}
