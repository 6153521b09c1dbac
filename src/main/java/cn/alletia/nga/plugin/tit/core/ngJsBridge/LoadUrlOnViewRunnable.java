/*
 * Holds a web view and a script text, and when run passes the text to loadUrl, so it must run on
 * the thread that owns the view.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import android.webkit.WebView;

/**
 * Runs a callback script in the web view, posted to the view.
 */
final class LoadUrlOnViewRunnable implements Runnable {
    private final WebView webView;
    private final String js;

    LoadUrlOnViewRunnable(WebView webView, String js) {
        this.webView = webView;
        this.js = js;
    }

    @Override
    public final void run() {
        this.webView.loadUrl(this.js);
    }
}
