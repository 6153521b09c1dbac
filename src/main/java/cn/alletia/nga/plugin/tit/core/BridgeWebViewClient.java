/*
 * Routes navigation inside the bridge's WebView. Special schemes are handed to system apps, and
 * file and bridge URLs are loaded through WebBridge. Page lifecycle callbacks update WebBridge's
 * current URL, load counter, history stack and load timer. It also refuses pages with SSL errors
 * and answers matching API requests with locally built resources from SdkUtil.
 */
package cn.alletia.nga.plugin.tit.core;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alletia.nga.library.Util.SdkUtil;

public class BridgeWebViewClient extends WebViewClient {

    protected WebBridge webBridge;

    public BridgeWebViewClient(WebBridge bridge) {
        this.webBridge = bridge;
    }

    /**
     * Always returns true, so the WebView never follows a link by itself; URLs matching no branch
     * are dropped.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            // If no app handles the intent, the link is silently ignored.
            try {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse(url));
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.webBridge.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (url.startsWith("geo:")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.webBridge.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.webBridge.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (url.startsWith("sms:")) {
            try {
                String address = null;
                String body = "";
                // Example: sms:100?body=hi gives address 100 and body hi. The body is read only
                // when the query starts with body=; otherwise it stays empty.
                int parmIndex = url.indexOf('?');
                if (parmIndex == -1) {
                    address = url.substring(4);
                } else {
                    address = url.substring(4, parmIndex);
                    Uri uri = Uri.parse(url);
                    String query = uri.getQuery();
                    if (query != null && query.startsWith("body=")) {
                        body = query.substring(5);
                    }
                }

                Uri smsUri = Uri.parse("smsto:" + address);
                Intent intent = new Intent("android.intent.action.SENDTO", smsUri);
                intent.putExtra("sms_body", body);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.webBridge.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (url.startsWith("file://") || WebBridge.isBridgeUrl(url)) {
            // Goes through WebBridge.loadUrl so the load timer restarts.
            this.webBridge.loadUrl(url);
        }

        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Records the URL as soon as loading starts.
        this.webBridge.currentUrl = url;
        webBridge.onPageStart();
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Counted for both finished and failed loads.
        this.webBridge.pageLoadCount += 1;

        if (url != null && !"about:blank".equals(url)) {
            if (view != null) {
                // Fires the bridge's native-ready event, or sets _nativeReady when the bridge
                // script is not yet available.
                String script = "javascript:try{ bridge.require('bridge/channel').onNativeReady.fire();}catch(e){_nativeReady = true;}";
                view.loadUrl(script);
            }
        }

        WebBridge.onPageUpdate();
        // Turns the stored start time into the elapsed load duration.
        webBridge.endLoadTimer();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.webBridge.pageLoadCount += 1;

        webBridge.onErrorReceived();
        webBridge.onErrorRecovered();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Pushes a URL only when it differs from the top of the stack, so reloading the same page
        // adds no entry; an empty stack compares against "".
        String lastURL = "";
        if (this.webBridge.urlHistory.size() > 0) {
            lastURL = this.webBridge.urlHistory.peek();
        }

        if (!lastURL.equals(url)) {
            this.webBridge.urlHistory.push(url);
        }

        WebBridge.onPageUpdate();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load.
        handler.cancel();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    // 匹配的接口请求由本地构建的资源响应
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        // Only URLs containing the API path are answered here; everything else returns null and
        // loads normally.
        boolean need = !TextUtils.isEmpty(url) && url.contains("9game.cn/api/");
        if (need) {
            Uri uri = Uri.parse(url);
            String param = uri.getLastPathSegment();
            if (param != null) {
                // The id is the text after the first '=' in the last path segment, e.g. item=42
                // gives 42; a missing or trailing '=' leaves the response null.
                int index = param.indexOf("=");
                if (index != -1 && index != (param.length() - 1)) {
                    String id = param.substring(index + 1);
                    response = SdkUtil.createWebResource(this.webBridge.getContext(), id);
                }
            }
        }
        return response;
    }

}
