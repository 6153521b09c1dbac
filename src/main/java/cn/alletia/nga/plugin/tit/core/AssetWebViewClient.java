/*
 * Serves bundled asset pages whose URLs carry a query or fragment by stripping that suffix and
 * opening the file directly from the app's AssetManager. Requests it cannot serve, and all URLs
 * without '?' or '#', go on to BridgeWebViewClient's interception. WebBridge installs it from
 * Honeycomb on, where this interception hook exists.
 */
package cn.alletia.nga.plugin.tit.core;

import android.annotation.TargetApi;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Description:加载assets下文件,如果有url参数,则取掉 ? or #
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class AssetWebViewClient extends BridgeWebViewClient {

    public AssetWebViewClient(WebBridge webBridge) {
        super(webBridge);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        // Plain asset URLs are left to the WebView's own handling; only suffixed ones would fail
        // to match a file name.
        if (url.contains("?") || url.contains("#")) {
            WebResourceResponse response = loadAsset(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    private WebResourceResponse loadAsset(String url) {
        String assetPrefix = "file:///android_asset/";
        if (url.startsWith(assetPrefix)) {
            String contentType = null;
            String path = url.replaceFirst(assetPrefix, "");
            if (path.contains("?")) {
                path = path.split("\\?")[0];
            } else if (path.contains("#")) {
                path = path.split("#")[0];
            }

            InputStream stream = null;
            // Only .html gets a MIME type; other files are returned with a null type.
            if (path.endsWith(".html")) {
                contentType = "text/html";
            }

            try {
                AssetManager assets = this.webBridge.getAssetManager();
                Uri uri = Uri.parse(path);
                stream = assets.open(uri.getPath(), AssetManager.ACCESS_STREAMING);
                return new WebResourceResponse(contentType, "UTF-8", stream);
            } catch (IOException e) {
                // A missing asset gives null, so the caller falls back to the superclass.
                return null;
            }
        } else {
            return null;
        }
    }

}
