/*
 * WebView subclass that the bridge builds on each createWebView call. The constructor attaches the
 * chrome and view clients, touch focus handling and the AD_SDK interface, then configures settings
 * for JavaScript, zoom, caching, DOM storage and databases. Settings that may not exist on every
 * platform level are applied by name through SdkUtil. onDraw can move the view off hardware
 * acceleration, depending on the flag passed in.
 */
package cn.alletia.nga.plugin.tit.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alletia.nga.library.Util.SdkUtil;

/**
 * WebView
 */
@SuppressLint("ViewConstructor")
public final class BridgeWebView extends WebView {

    /**
     * When false, onDraw switches a hardware-accelerated view to a software layer; WebBridge
     * passes its fullscreen flag here.
     */
    private final boolean useSoftwareLayer;
    private WebBridge webBridge;
    private BridgeWebView.MoveTouchListener touchListener;

    public BridgeWebView(WebBridge webBridge, WebChromeClient webChromeClient, WebViewClient webViewClient, boolean useSoftwareLayer) {
        super(webBridge.getContext());

        this.useSoftwareLayer = useSoftwareLayer;
        this.webBridge = webBridge;
        this.touchListener = new MoveTouchListener();
        this.setOnTouchListener(this.touchListener);
        this.setTag(WebView.class);

        this.setWebChromeClient(webChromeClient);
        this.setWebViewClient(webViewClient);

        SdkUtil.invokeStatic(WebView.class, "enablePlatformNotifications", new Object[0]);

        // A scale of 0 leaves the initial zoom to the WebView's default.
        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        // Request and show focus
        this.requestFocusFromTouch();
        this.requestFocus();
        this.setFocusable(true);
        // Requests focus on each touch down or up whenever the view has lost it.
        this.setOnTouchListener(new FocusTouchListener(this));

        this.addJavascriptInterface(new AdSdkBridge(this), "AD_SDK");

        // Get the settings for the view
        WebSettings settings = this.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);

        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        SdkUtil.invokeVirtual(settings, "setPluginsEnabled", true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends NGA/android to the platform user agent, letting served pages tell this view
        // apart.
        settings.setUserAgentString(settings.getUserAgentString() + " NGA/android");
        // This setter exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        Class settingsClass = settings.getClass();

        settings.setAllowFileAccess(false);
        // The app cache is placed in the application's cache directory.
        String appCachePath = this.webBridge.getContext().getApplicationContext().getCacheDir().getAbsolutePath();

        // enable web cache
        SdkUtil.invokeMethod(settingsClass, settings, "setAppCacheMaxSize", new Class[]{Long.TYPE},
                new Object[]{Long.valueOf(8388608L)});
        SdkUtil.invokeMethod(settingsClass, settings, "setAppCacheEnabled", new Class[]{Boolean.TYPE},
                new Object[]{Boolean.valueOf(true)});
        SdkUtil.invokeMethod(settingsClass, settings, "setAppCachePath", new Class[]{String.class},
                new Object[]{appCachePath});

        // enable webstorage api
        SdkUtil.invokeMethod(settingsClass, settings, "setDomStorageEnabled", new Class[]{Boolean.TYPE},
                new Object[]{Boolean.valueOf(true)});

        // setNavDump is applied only below Honeycomb.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            SdkUtil.invokeVirtual(settings, "setNavDump", true);
        }
        SdkUtil.invokeMethod(settingsClass, settings, "setPageCacheCapacity", new Class[]{Integer.TYPE},
                new Object[]{Integer.valueOf(20)});
        SdkUtil.invokeMethod(settingsClass, settings, "setDatabaseEnabled", new Class[]{Boolean.TYPE},
                new Object[]{Boolean.valueOf(true)});
        // Databases go in a private "database" directory under the app's data folder, which getDir
        // creates if absent.
        String databasePath = this.webBridge.getContext().getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        SdkUtil.invokeMethod(settingsClass, settings, "setDatabasePath", new Class[]{String.class},
                new Object[]{databasePath});
    }

    /**
     * The first draw on a hardware canvas switches the layer to software; later draws get a
     * software canvas and skip the switch. Any exception here is swallowed so drawing still
     * continues.
     */
    protected final void onDraw(Canvas canvas) {
        if (!this.useSoftwareLayer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (canvas.isHardwareAccelerated()) {
                    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                ;
            }
        }

        super.onDraw(canvas);
    }

    public final void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Touch listener that consumes move events while not blocked.
     */
    static final class MoveTouchListener implements View.OnTouchListener {
        /**
         * Starts true; while it is true, onTouch returns false and leaves move events to the
         * WebView.
         */
        private boolean blocked = true;

        private MoveTouchListener() {
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            return !blocked && event.getAction() == MotionEvent.ACTION_MOVE;
        }
    }
}
