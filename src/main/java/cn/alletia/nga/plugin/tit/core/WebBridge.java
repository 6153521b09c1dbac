/*
 * Entry point that owns one WebView and the objects around it. createWebView must be called first.
 * It builds the ServiceRegistry, the message queue, the chrome and view clients and the
 * BridgeWebView, and those clients then read and write this object's fields during page loads.
 * Native code pushes messages with sendToJs, and pages fetch them through the prompt channel. Ad
 * events reach the listener through dispatchEvent.
 */
package cn.alletia.nga.plugin.tit.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alletia.nga.common.managers.status.AppStatus;
import cn.alletia.nga.common.managers.status.DeviceStatus;
import cn.alletia.nga.plugin.tit.core.service.JsMessageSender;
import cn.alletia.nga.plugin.tit.core.bridge.ServiceRegistry;
import cn.alletia.nga.plugin.tit.core.url.UrlLoadPolicy;
import cn.alletia.nga.plugin.tit.event.AdListener;
import cn.alletia.nga.plugin.tit.event.BridgeAdEvent;

import java.util.Stack;
import java.util.Timer;

/**
 * Description: 桥入口类
 * A webView webBridge helper class. WebBridge provides methods to:
 * 1, create a native web view, 2, load url, 3, establish communication
 * channel between js and native.
 */
public class WebBridge implements JsMessageSender {

    private static int instanceCount = 0;
    public String currentUrl;
    protected BridgeWebView webView;
    /**
     * Raised by BridgeWebViewClient on every finished or failed load.
     */
    protected int pageLoadCount = 0;
    protected Context context;
    protected ServiceRegistry bridgeHandler;
    /**
     * Null until createWebView runs, so sendToJs drops any messages sent earlier.
     */
    public StringQueue jsQueue;
    /**
     * Visited URLs with consecutive duplicates removed, maintained by BridgeWebViewClient.
     */
    public Stack<String> urlHistory = new Stack<String>();
    private WebViewClient webViewClient;
    private BridgeChromeClient chromeClient;
    /**
     * Selects VideoChromeClient over QuotaChromeClient and is passed to BridgeWebView as its
     * software-layer flag.
     */
    private boolean fullscreen;
    private static boolean initialized = false;
    private AdListener eventListener;
    private ProgressIndicator progressListener = null;
    /**
     * Holds the start time after loadUrl and the elapsed milliseconds after endLoadTimer; for
     * example, 1000 then 1350 leaves 350.
     */
    private long loadStartTime = 0L;
    private AppStatus appStatus;

    private DeviceStatus deviceStatus;
    private static Timer timer = new Timer();

    /**
     * Static accessor that lets ProgressHandler read the private listener.
     */
    static ProgressIndicator progressListenerOf(WebBridge bridge) {
        return bridge.progressListener;
    }

    private WebBridge(Context context, boolean fullscreen) {
        new StopClickListener(this);
        new ProgressHandler(this);
        this.context = context;
        this.fullscreen = false;
    }


    public WebBridge(Context context) {
        this(context, false);
    }

    /**
     * Creates the bridge handler, the message queue, the clients and the web view.
     *
     * @return WebView
     */
    public final WebView createWebView() {
        if (this.bridgeHandler == null) {
            // Receives the current webView value, which on the first call is still null because
            // the view is created further down. The registry and queue survive repeated calls,
            // while the clients and view are rebuilt each time.
            this.bridgeHandler = new ServiceRegistry(this.webView, this);
            this.bridgeHandler.refresh();
        }

        if (this.jsQueue == null) {
            this.jsQueue = new StringQueue();
        }

        if (this.fullscreen) {
            this.chromeClient = new VideoChromeClient(this);
        } else {
            this.chromeClient = new QuotaChromeClient(this);
        }


        // The shouldInterceptRequest hook that AssetWebViewClient relies on exists only from
        // Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webViewClient = new AssetWebViewClient(this);
        } else {
            this.webViewClient = new BridgeWebViewClient(this);
        }

        this.webView = new BridgeWebView(this, this.chromeClient, this.webViewClient, fullscreen);
        this.webView.setDownloadListener(new DownloadStartListener(this));
        return this.webView;
    }

    /**
     * Load the url into the webView.
     */
    public final void loadUrl(String url) {
        this.loadStartTime = System.currentTimeMillis();
        // Throws if createWebView has not been called, since webView is still null.
        webView.loadUrl(url);
    }

    public final void destroy() {
        // Send destroy event to JavaScript
        if (this.webView != null) {
            this.webView.stopLoading();
            // Stops loading first, then tells page scripts to run their destroy handlers.
            this.webView.loadUrl("javascript:try{bridge.require('bridge/channel').onDestroy.fire();}catch(e){console.log('exception firing destroy event from native');};");
        }

        if (this.bridgeHandler != null) {
            this.bridgeHandler.touchServices();
        }
    }

    /**
     * Send JavaScript statement back to JavaScript. (This is a convenience
     * method)
     *
     * @param message
     */
    @Override
    public void sendToJs(String message) {
        if (this.jsQueue != null) {
            // Queued for the page to fetch with a gap_poll prompt.
            this.jsQueue.offer(message);
        }
    }

    public static void onErrorReceived() {
    }

    public static void onErrorRecovered() {
    }

    public static boolean isBridgeUrl(String url) {
        return UrlLoadPolicy.shouldLoad();
    }


    public static void onBridgeReady() {

    }

    public final void endLoadTimer() {
        // Meant to follow loadUrl, which stored the start time being subtracted here.
        this.loadStartTime = System.currentTimeMillis() - this.loadStartTime;
    }


    public static void onPageUpdate() {

    }


    public static void onPageStart() {

    }


    /*event listener===============================*/
    public final void setEventListener(AdListener eventListener) {
        this.eventListener = eventListener;
    }


    public final void dispatchEvent(BridgeAdEvent event) {
        // Events are dropped while no listener is set.
        if (this.eventListener != null) {
            this.eventListener.onEvent(event);
        }

    }


    /*setters getters ----------------------------*/
    public final Context getContext() {
        return this.context;
    }

    public final AssetManager getAssetManager() {
        // Assets are read through the application context.
        Context appContext = this.context.getApplicationContext();
        return appContext.getAssets();
    }

    public final WebView getWebView() {
        return this.webView;
    }

    public final AppStatus getAppStatus() {
        return appStatus;
    }

    public final void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public final DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public final void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
