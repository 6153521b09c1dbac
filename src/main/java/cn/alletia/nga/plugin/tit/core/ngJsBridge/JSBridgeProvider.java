/*
 * Holds the static methods that web pages reach through JSBridgeDispatcher under the name "NGA".
 * Each takes the WebBridge first and, when the request has args, the args JSONObject, and may
 * return a String for JavaScript. Later answers go through callbackJS, which wraps a result in
 * genCallbackJson's data/result/msg shape and passes it to JSBridgeDispatcher.sendCallback.
 * Download requests raise AdLeftApplication and rely on the direct path or the dialog listeners to
 * raise AdReturnApplication. callServer hands work to Delegate.exec and lets ServerCallback
 * answer.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import android.app.AlertDialog;
import android.webkit.WebView;

import cn.alletia.nga.common.Delegate;
import cn.alletia.nga.common.managers.status.AppStatus;
import cn.alletia.nga.common.managers.status.DeviceStatus;
import cn.alletia.nga.common.managers.status.NetworkType;
import cn.alletia.nga.common.managers.status.SDKStatus;
import cn.alletia.nga.common.task.DownloadDelegate;
import cn.alletia.nga.plugin.tit.core.WebBridge;
import cn.alletia.nga.plugin.tit.event.AdEventType;
import cn.alletia.nga.plugin.tit.event.BridgeAdEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeProvider {
    /**
     * Name of the args field holding the id that JSBridge.onCallback uses to match an answer to
     * its call.
     */
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_IMAGE_DISABLE = "image_disabled";
    public static final String KEY_SUPPORT_H5_FILE_UPLOAD = "support_h5_file_upload";
    public static final String KEY_TEXT_LINK_REG = "native_text_link_reg";
    public static final String SESSION_KEY_ACTION_MORE_CLICKED = "actionMoreClicked";
    public static final String SESSION_KEY_GIFT_NEW_COUNT = "UCGC.gift.newCount";
    /**
     * Static state shared by every bridge and returned as-is by getVideoAdData; a null value
     * reaches JavaScript as "" through the dispatcher.
     */
    public static String videoAdData;

    /**
     * Writes data, result and msg in that order; a JSONException is swallowed, leaving whatever
     * keys were already set.
     */
    public static JSONObject genCallbackJson(boolean result, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
            json.put("result", result);
            json.put("msg", msg);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Answers only the key "system_version", with the Android release string; any other or missing
     * key returns null, which the dispatcher turns into "".
     */
    public static String getEnv(WebBridge adContext, JSONObject args) {
        try {
            if ("system_version".equals(args.getString("key"))) {
                return android.os.Build.VERSION.RELEASE;
            }
        } catch (JSONException e) {

        }
        return null;
    }

    public static void callbackJS(WebView webView, JSONObject args, boolean result, String msg,
            Object data) {
        // optString returns "" for an absent key, and the other overload skips only null, so a
        // callback with an empty id is still sent.
        String callbackId = args.optString(KEY_CALLBACK_ID);
        callbackJS(webView, callbackId, result, msg, data);
    }

    public static void callbackJS(WebView webView, String callbackId, boolean result, String msg,
            Object data) {
        if (callbackId != null) {
            JSBridgeDispatcher.sendCallback(webView, callbackId,
                    genCallbackJson(result, msg, data));
        }
    }

    public static void openWindow(WebBridge adContext, JSONObject args) {
    }

    /**
     * optString never returns null here, so the null test always passes; an event is dispatched
     * only when AdEventType.fromString yields a type, with data null when the field is absent.
     */
    public static void adEvent(WebBridge adContext, JSONObject args) {
        String type = args.optString("type");
        JSONObject data = args.optJSONObject("data");
        AdEventType eventType = type != null ? AdEventType.fromString(type) : null;
        if (eventType != null) {
            adContext.dispatchEvent(new BridgeAdEvent(eventType, data));
        }
    }

    /**
     * The first block gives every key an empty or zero default so JavaScript always sees the full
     * key set. The second block overwrites the keys in order, and any exception stops it, leaving
     * later keys at their defaults. putOpt skips null values, so a null IP keeps "". imei and imsi
     * are never overwritten.
     */
    public static String getStatInfo(WebBridge adContext) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("pkgName", "");
            json.putOpt("si", "");
            json.putOpt("ip", "");
            json.putOpt("os", "Android");
            json.putOpt("ve", "");
            json.putOpt("res", "");
            json.putOpt("resDp", "");
            json.putOpt("orientation", 0);
            json.putOpt("deviceId", "");
            json.putOpt("mac", "");
            json.putOpt("network", "");
            json.putOpt("spn", "");
            json.putOpt("model", "");
            json.putOpt("brand", "");
            json.putOpt("longitude", "");
            json.putOpt("latitude", "");
            json.putOpt("imei", "");
            json.putOpt("imsi", "");
            json.putOpt("sdkVersion", "");
        } catch (JSONException e) {

        }
        try {
            AppStatus app = adContext.getAppStatus();
            DeviceStatus deviceStatus = adContext.getDeviceStatus();
            json.putOpt("pkgName", app.getAPPName());
            json.putOpt("si", deviceStatus.getUid());
            json.putOpt("ip", deviceStatus.getIpAddress());
            json.putOpt("os", "Android");
            json.putOpt("ve", android.os.Build.VERSION.RELEASE);
            // For example, width 720 and height 1280 give "720*1280".
            json.putOpt("res",
                    deviceStatus.getDeviceWidth() + "*" + deviceStatus.getDeviceHeight());
            json.putOpt("resDp", deviceStatus.getDeviceWidthPixels() + "*" + deviceStatus
                    .getDeviceHeightPixels());
            // "l" gives 1; any other value, including null, gives 2.
            json.putOpt("orientation",
                    "l".equals(deviceStatus.getScreenOrientation()) ? 1 : 2);
            String androidId = android.provider.Settings.Secure.getString(
                    adContext.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            json.putOpt("deviceId", androidId);
            json.putOpt("mac", deviceStatus.getMacAddress());
            json.putOpt("network", deviceStatus.getNetworkType().
                    toString());
            json.putOpt("spn", deviceStatus.getCarrier().
                    toString());
            json.putOpt("model", android.os.Build.MODEL);
            json.putOpt("brand", android.os.Build.MANUFACTURER);
            json.putOpt("longitude", deviceStatus.getLng());
            json.putOpt("latitude", deviceStatus.getLat());
            json.putOpt("sdkVersion", SDKStatus.getSDKVersion());
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * A missing or empty url does nothing. AdLeftApplication is dispatched first. On Wi-Fi the
     * download starts at once and AdReturnApplication follows immediately; on other networks a
     * confirmation dialog is shown, and its button listeners raise the return event.
     */
    public static void downloadApp(WebBridge adContext, JSONObject args) {
        String url = args.optString("url");
        JSONObject data = args.optJSONObject("data");
        if (!url.isEmpty()) {
            adContext.dispatchEvent(new BridgeAdEvent(AdEventType.AdLeftApplication));
            if (adContext.getDeviceStatus().getNetworkType() == NetworkType.WIFI) {
                DownloadDelegate.getInstance()
                        .download(adContext.getContext(), url, new AppDownloadStatListener(data));
                adContext.dispatchEvent(new BridgeAdEvent(AdEventType.AdReturnApplication));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(adContext.getContext());
                builder.setIcon(android.R.drawable.ic_dialog_info).setTitle("下载确认")
                        .setMessage("确认下载应用？")
                        .setPositiveButton(android.R.string.ok,
                                new ConfirmDownloadListener(adContext, url, data))
                        .setNegativeButton(android.R.string.cancel,
                                new CancelDownloadListener(adContext)).create()
                        .show();
            }
        }
    }

    public static String getVideoAdData(WebBridge adContext) {
        return videoAdData;
    }

    /**
     * Sends args.data.data to the operation named by args.api. A missing "data" object throws
     * NullPointerException, which the dispatcher answers with a "NotFoundException" callback.
     * ServerCallback later answers under the same callbackId.
     */
    public static void callServer(WebBridge adContext, JSONObject args) {
        JSONObject data = args.optJSONObject("data");
        JSONObject serverData = data.optJSONObject("data");
        String callbackId = args.optString(KEY_CALLBACK_ID);
        Delegate.exec(args.optString("api"), serverData,
                new ServerCallback(callbackId, adContext));
    }
}
