/*
 * Base for services the registry creates by reflection: it stores the WebBridge host and WebView
 * injected right after construction. Its default isAllowed returns false, so dispatch runs every
 * method on a new thread when async is requested.
 */
package cn.alletia.nga.plugin.tit.core.bridge;

import android.webkit.WebView;

import cn.alletia.nga.plugin.tit.core.WebBridge;

public abstract class BaseService implements JsService {

    public WebBridge host;

    public WebView webView;

    @Override
    public final void setHost(WebBridge host) {
        this.host = host;
    }

    @Override
    public final void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean isAllowed(String methodName) {
        return false;
    }
}
