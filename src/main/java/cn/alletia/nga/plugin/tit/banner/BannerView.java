/*
 * Banner ad view around a WebView made by a WebBridge. fetchAd builds a request URL from the
 * "t_url" setting with the app key, placement id, banner type code and close flag, then loads it
 * through the bridge. Bridge events come back through onEvent, which sizes and attaches the
 * WebView, shows the view and turns each event into an AdEvent for the listener. Set the listener
 * before fetchAd, or the load results never reach it.
 */
package cn.alletia.nga.plugin.tit.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.alletia.nga.common.adevent.AdEvent;
import cn.alletia.nga.common.adevent.IAdListener;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.setting.SettingManager;
import cn.alletia.nga.common.plugininterface.IBannerAdView;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.plugin.tit.adtype.AdType;
import cn.alletia.nga.plugin.tit.core.WebBridge;
import cn.alletia.nga.plugin.tit.event.AdListener;
import cn.alletia.nga.plugin.tit.event.BridgeAdEvent;

public final class BannerView extends RelativeLayout implements IBannerAdView, AdListener {
  private final String appKey;
  private final String placementId;
  private IAdListener listener;
  private WebBridge webBridge;
  private WebView webView;
  private boolean fetching = false;
  private int adWidth = 0;
  private int adHeight = 0;

  public BannerView(Context context, String appKey, String posId) {
    super(context);
    this.appKey = appKey;
    this.placementId = posId;
    // The bridge gets this view as its event listener, which is how onEvent is reached, and it
    // receives the current app and device status from SdkManager.
    this.webBridge = new WebBridge(context);
    this.webBridge.setEventListener(this);
    this.webBridge.setAppStatus(SdkManager.getInstance().getAppStatus());
    this.webBridge.setDeviceStatus(SdkManager.getInstance().getDeviceStatus());
    this.webView = this.webBridge.createWebView();
    // The view starts invisible and 0×0 so the empty banner takes no room in the host layout until
    // a load succeeds.
    this.setVisibility(View.INVISIBLE);
    this.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    // Fixed 50 dp height in pixels, used as the WebView height in both width cases. At density 2
    // this gives 100 px.
    this.adHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources()
        .getDisplayMetrics());
  }

  @Override
  public final void onEvent(BridgeAdEvent event) {
    switch (event.getType()) {
      case AdLoadSucc: //广告加载成功
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        //dp
        int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // Above 621 dp the WebView gets an explicit pixel width, which is widthDp converted back
        // to about the screen width (720 dp at density 2 gives 1440 px). Otherwise it uses
        // MATCH_PARENT.
        if(widthDp > 621){
          this.adWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, this.getContext().getResources().getDisplayMetrics());
          this.webView.setLayoutParams(new ViewGroup.LayoutParams(adWidth,adHeight));
        }else{
          this.webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, adHeight));
        }

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This is the only place the WebView becomes a child. It must have no parent here, because
        // ViewGroup throws if the child is already attached.
        this.addView(this.webView);

        if (this.listener != null) {
          this.listener.onAdEvent(new AdEvent(AdEvent.RECEIVE));
        }
        return;
      case AdReady:
        // The view becomes visible only on AdReady, not on load success. EXPOSURE is what
        // BannerAdListener reports as onInitFinish.
        this.setVisibility(View.VISIBLE);
        if (this.listener != null) {
          this.listener.onAdEvent(new AdEvent(AdEvent.EXPOSURE));
        }
        return;
      case AdLoadFail:
        if (this.listener != null) {
          // If the bridge data has no errorCode, 603 is used. The code is wrapped in a one-element
          // Integer array, the shape BannerAdListener checks for.
          int errorCode = event.getData().optInt("errorCode", 603);
          Logger.e(event.getData().optString("msg", ""));
          this.listener.onAdEvent(new AdEvent(AdEvent.NO_AD, new Object[]{Integer.valueOf(errorCode)}));
        }

        // The parent check is needed because a failure can arrive before AdLoadSucc ever attached
        // the WebView.
        if (this.webView.getParent() != null) {
          ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        return;
      case AdClosed:
        if (this.listener != null) {
          this.listener.onAdEvent(new AdEvent(AdEvent.CLOSED));
        }

        ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        this.fetching = false;
        return;
      case Clicked:
        if (this.listener != null) {
          this.listener.onAdEvent(new AdEvent(AdEvent.CLICKED));
        }
        return;
      case AdLeftApplication:
        if (this.listener != null) {
          this.listener.onAdEvent(new AdEvent(AdEvent.LEFT_APPLICATION));
        }
      default:
    }
  }

  /**
   * After destroy, webView is null, so fetchAd's guard stops any further loads.
   */
  @Override
  public final void destroy() {
    if (this.webBridge != null) {
      this.webBridge.destroy();
      this.webView = null;
      this.fetching = false;
    }
  }

  @Override
  public final void fetchAd() {
    // A load is skipped while the flag is set or after destroy has cleared the WebView.
    if (!this.fetching && this.webView != null) {
      try {
        this.fetching = true;
        SettingManager settingManager = SdkManager.getInstance().getSettingManager();
        StringBuilder url = new StringBuilder(settingManager.getString("t_url"));
        // If "t_url" already has a '?' after its first character, the parameters join with '&'.
        // For example, a base ending "a?x=1" becomes "a?x=1&appkey=K", while one with no query
        // gets "?appkey=K".
        url.append(url.indexOf("?") > 0 ? "&" : "?").append("appkey").append('=').append(this.appKey);
        url.append("&placementId").append('=').append(this.placementId);
        url.append("&type").append('=').append(AdType.BANNER.getTypeCode());
        Boolean showClose;
        // hasClose=1 is sent only when the placement's "showclose" setting is Boolean true, and a
        // missing value sends 0. setShowCloseButton writes this setting, so it must run before
        // fetchAd to change the URL.
        if ((showClose = (Boolean) SdkManager.getInstance().getSettingManager().getForPlacement(
            "showclose", this.placementId)) != null && showClose.booleanValue()) {
          url.append("&hasClose").append('=').append("1");
        } else {
          url.append("&hasClose").append('=').append("0");
        }
        this.webBridge.loadUrl(url.toString());
      } catch (Throwable e) {
        Logger.e("Error fetch Banner Ad", e.getMessage());
      } finally {
        // The flag is cleared as soon as loadUrl returns or throws. It therefore blocks re-entry
        // only during this call, not while the page is still loading.
        this.fetching = false;
      }
    }
  }

  @Override
  public final View getView() {
    return this;
  }

  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    // LEFT_APPLICATION is raised on regaining window focus only while the fetching flag is set and
    // a listener exists.
    if (hasWindowFocus && this.fetching && this.listener != null) {
      this.listener.onAdEvent(new AdEvent(AdEvent.LEFT_APPLICATION));
    }
  }

  @Override
  public final void setAdListener(IAdListener adListener) {
    this.listener = adListener;
  }

  @Override
  public final void setShowCloseButton(boolean show) {
    // Stores the flag as a developer setting for this placement, which fetchAd reads when it
    // builds the hasClose parameter.
    SdkManager.getInstance().getSettingManager().setDevCodeSetting("showclose", Boolean.valueOf(show), this.placementId);
  }
}
