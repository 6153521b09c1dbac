/*
 * Shows a web-rendered interstitial ad inside a popup dialog and reports its lifecycle to an
 * IAdListener. The constructor builds a WebBridge and its WebView, loadAd points the bridge at the
 * ad URL, and the bridge reports back through onEvent, which turns bridge events into AdEvents.
 * showAsPopupWindow locks a rotating Activity's orientation, wraps the WebView in an
 * InterstitialDialog and opens it; close dismisses it and restores the saved orientations.
 */
package cn.alletia.nga.plugin.tit.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;
import android.view.Surface;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.alletia.nga.common.adevent.AdEvent;
import cn.alletia.nga.common.adevent.IAdListener;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.setting.SettingManager;
import cn.alletia.nga.common.plugininterface.IInterstitialAdView;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.plugin.tit.adtype.AdType;
import cn.alletia.nga.plugin.tit.core.WebBridge;
import cn.alletia.nga.plugin.tit.event.AdListener;
import cn.alletia.nga.plugin.tit.event.BridgeAdEvent;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 插屏广告
 */
public final class InterstitialAd implements IInterstitialAdView, AdListener {

    //会随设备旋转的方向，展示插屏时需要锁定
    private static final Set<Integer> SUPPORTED_ORIENTATIONS = Collections.unmodifiableSet(new HashSet<Integer>(
            Arrays.asList(
                    Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
                    Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_USER),
                    Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR),
                    Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
                    Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)
            )));

    /**
     * Static, so it is shared by every InterstitialAd: while any instance is marked showing,
     * showAsPopupWindow on all of them does nothing. It also decides whether AdClosed is reported
     * as CLOSED.
     */
    private static boolean isShowing = false;//弹出式窗口是否正在显示
    private final String appId;//AppId
    private final String placementId;//广告位ID
    private WebView webView;//广告的WebView
    /**
     * Null until the first showAsPopupWindow builds it; show and close do nothing while it is
     * null.
     */
    private InterstitialDialog popup;//弹出式窗口，广告展示的容器
    private IAdListener adListener;//广告观察者
    private boolean loading = false;//是否正在加载广告
    private WebBridge webBridge;
    /**
     * Weak, so this ad does not keep the Activity alive; showAsPopupWindow() without an argument
     * only logs once it has been collected.
     */
    private WeakReference<Activity> activityRef;//持有的Activity引用
    //保存之前的方向
    private Map<Activity, Integer> originalOrientations = new WeakHashMap<Activity, Integer>(1);

    /**
     * 构造函数
     *
     * @param activity 在那个Activity中显示插屏(对于弹出式窗口，会持有该Activity的弱引用)
     * @param appId    应用ID
     * @param posId    广告位ID
     */
    public InterstitialAd(Activity activity, String appId, String posId) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.appId = appId;
        this.placementId = posId;
        // The bridge owns the WebView and reports its events back through onEvent, registered as
        // its listener here.
        webBridge = new WebBridge(activity);
        webView = webBridge.createWebView();
        webBridge.setAppStatus(SdkManager.getInstance().getAppStatus());
        webBridge.setDeviceStatus(SdkManager.getInstance().getDeviceStatus());
        webBridge.setEventListener(this);
        // 300x250 dp converted to pixels for this screen, e.g. density 2.0 gives 600x500 px;
        // InterstitialDialog later reads these layout params to size and place the popup.
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300.0F, activity.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 250.0F, activity
                        .getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        webView.setLayoutParams(params);
    }

    /**
     * 触发显示所注册的弹出式窗口
     */
    @Override
    public final void show() {
        if (popup != null) {
            popup.show();
            isShowing = true;
        }
    }

    /**
     * 不做任何处理
     */
    @Override
    public final void cancel() {
    }

    /**
     * 取消插屏广告，会调用popup.dismiss()
     */
    @Override
    public final void close() {
        if (popup != null) {
            popup.dismiss();
            isShowing = false;
            // 恢复之前的方向
            for (Map.Entry<Activity, Integer> entry : originalOrientations.entrySet()) {
                // Puts back the orientation each Activity requested before it was locked for the
                // popup; Activities already collected have dropped out of the weak map.
                entry.getKey().setRequestedOrientation(entry.getValue());
            }
            // Cleared so a second close restores nothing and the next popup saves fresh values.
            originalOrientations.clear();
        }
    }

    /**
     * 判断系统是否支持反向横竖屏
     *
     * @return 是否支持
     */
    private static boolean isSdkSupported() {
        // True on API levels above FROYO (8); only then are the reverse landscape and reverse
        // portrait locks used.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    /**
     * 插屏窗口生命周期事件回调
     */
    @Override
    public final void onEvent(BridgeAdEvent event) {
        // Turns bridge events into numeric AdEvent types. InsertAdListener maps 2, 3, 5 and 6 to
        // developer callbacks. Events with no listener are dropped, except AdClosed, which always
        // closes.
        switch (event.getType()) {
            case AdLoadSucc:// 广告请求成功
                boolean fullScreen = event.getData().optBoolean("fullScreen", false);
                boolean closeBtnExp = event.getData().optBoolean("closeBtnExp", false);
                if (adListener != null) {
                    adListener.onAdEvent(new AdEvent(AdEvent.RECEIVE));
                }
                break;
            case AdLoadFail:// 广告请求失败
                if (adListener != null) {
                    // Carries the bridge's errorCode as the single Integer parameter
                    // InsertAdListener checks for, defaulting to 603 when the data has none.
                    adListener.onAdEvent(new AdEvent(AdEvent.NO_AD, new Object[]{event.getData().optInt("errorCode", 603)}));
                }
                break;
            case ResourceLoadFail:// 资源加载失败
                if (adListener != null) {
                    adListener.onAdEvent(new AdEvent(AdEvent.RESOURCE_FAIL, new Object[]{405}));
                }
                break;
            case AdClosed:// 关闭广告
                // CLOSED reaches the listener only while a popup is marked showing, while close()
                // runs either way; once close() has cleared isShowing, a repeated AdClosed only
                // repeats the cleanup.
                if (isShowing && adListener != null) {
                    adListener.onAdEvent(new AdEvent(AdEvent.CLOSED));
                }
                close();
                break;
            case AdReady:// 广告技术性展现
                if (adListener != null) {
                    adListener.onAdEvent(new AdEvent(AdEvent.EXPOSURE));
                }
                break;
            case Clicked:// 点击广告
                if (adListener != null) {
                    adListener.onAdEvent(new AdEvent(AdEvent.CLICKED));
                }
                break;
            case AdLeftApplication:// 离开应用
                // Only this case swallows a Throwable thrown by the listener, so it never
                // propagates back into the bridge.
                try {
                    if (adListener != null) {
                        adListener.onAdEvent(new AdEvent(AdEvent.LEFT_APPLICATION));
                    }
                } catch (Throwable th) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void closePopupWindow() {
        close();
    }

    /**
     * 销毁广告组件并释放资源
     */
    @Override
    public final void destroy() {
        // Closes a showing popup first. Once webView is null, loadAd returns early.
        close();
        if (webBridge != null) {
            webBridge.destroy();
            webView = null;
        }
    }

    /**
     * 主动加载广告
     */
    @Override
    public final void loadAd() {
        if (loading || webView == null) {
            return;
        }

        this.loading = true;
        SettingManager sm = SdkManager.getInstance().getSettingManager();
        StringBuilder url = new StringBuilder(sm.getString("t_url"));
        // Picks the separator by whether the configured base already has a query: a base like
        // base/path?x=1 gets &appkey=..., a plain base gets ?appkey=...; a '?' at index 0 counts
        // as absent.
        url.append(url.indexOf("?") > 0 ? "&" : "?");
        url.append("appkey=").append(this.appId);
        url.append("&placementId=").append(this.placementId);
        url.append("&type=").append(AdType.INTERSTITIAL.getTypeCode());
        url.append("&hasClose=1");
        // The result looks like base?appkey=A&placementId=P&type=<interstitial code>&hasClose=1;
        // load outcomes come back through onEvent as AdLoadSucc or AdLoadFail.
        webBridge.loadUrl(url.toString());
        this.loading = false;
    }

    /**
     * 设置广告事件监听器(观察者模式实现)
     *
     * @param adListener 需要被设置的观察者对象
     */
    @Override
    public final void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 使用构造时传入的Activity打开插屏式广告
     */
    @Override
    public final void showAsPopupWindow() {
        // The Activity given to the constructor; if it was collected, only error logs are written
        // and nothing is shown.
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger.e("Show Interstitial AD Error for no Activity specified by the showAsPopupWindown method and init Activity specified by constructor is released by GC");
            Logger.e("构造插屏广告时的Activity已经被系统回收，如果需要跨Activity展示插屏广告请在showAsPopupWindown方法中指定Activity参数");
        } else {
            this.showAsPopupWindow(activity);
        }

    }

    /**
     * 打开插屏式广告
     *
     * @param activity 展示插屏的Activity
     */
    @Override
    public final void showAsPopupWindow(Activity activity) {
        // A popup marked showing by any instance makes this call do nothing, without logging.
        if (!InterstitialAd.isShowing) {
            if (activity == null) {
                Logger.e("Activity param for doshow Method should not be null");
            } else {
                try {
                    /*
                     * 若当前方向随设备旋转，则按当前横竖屏和旋转角度锁定方向(反向需要系统支持)
                     */
                    int orientation = activity.getRequestedOrientation();
                    // Only orientations that follow the sensor or the user are locked, and only
                    // for those is the original value kept in originalOrientations for close to
                    // restore; a fixed requested orientation is left alone.
                    if (SUPPORTED_ORIENTATIONS.contains(orientation)) {
                        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        int rotation = activity.getWindowManager()
                                .getDefaultDisplay().getRotation();
                        // Locks to the way the screen is held now, e.g. landscape with
                        // ROTATION_270 on API 9+ becomes REVERSE_LANDSCAPE, landscape with
                        // ROTATION_90 becomes LANDSCAPE, and portrait with ROTATION_90 or
                        // ROTATION_180 becomes REVERSE_PORTRAIT.
                        if (isLand) {
                            // 横屏
                            if (isSdkSupported() && (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270)) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            } else {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        } else {
                            // 竖屏
                            if (isSdkSupported() && (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_90)) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            } else {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                        // 保存之前方向
                        originalOrientations.put(activity, orientation);
                    }
                    activity.getRequestedOrientation();
                    // Builds a new dialog around the same WebView on every call, with
                    // dialog=false: a non-dimmed, non-modal window 35 dp larger than the ad each
                    // way, with the ad inset 17 dp.
                    popup = new InterstitialDialog(activity, webView, true, false, this);
                    popup.show();
                    if (this.adListener != null) {
                        // OPENED is sent right after show and before isShowing is set;
                        // InsertAdListener has no case for it.
                        this.adListener.onAdEvent(new AdEvent(AdEvent.OPENED));
                    }
                    InterstitialAd.isShowing = true;
                } catch (Throwable e) {
                    // Any failure while locking or building the dialog is only logged and leaves
                    // the popup marked not showing, so a later call can try again.
                    InterstitialAd.isShowing = false;
                    Logger.e("UNKNOWN Exception", e.getMessage());
                }
            }
        }
    }
}
