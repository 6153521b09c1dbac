/*
 * Answers the web page's calls to the service registered as CommonService. invoke switches on the
 * method name and returns a reply built by Result, reading device, network, clipboard and
 * package-manager state through host's Context and the injected WebView. A static map is shared by
 * every instance and thread, so values stored with setPageParams stay readable with getPageParams
 * across pages until clearPageParams empties it. host and webView must be injected before invoke
 * runs, because several branches use them.
 */
package cn.alletia.nga.plugin.tit.core.api;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;

import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.library.Util.SdkUtil;
import cn.alletia.nga.plugin.tit.core.bridge.BaseService;
import cn.alletia.nga.plugin.tit.core.bridge.ServiceResult;
import cn.alletia.nga.plugin.tit.core.network.NetworkTypeDetector;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用API服务实现类 设备信息，外观相关
 */
// ServiceName: CommonService
public class NativeApiService extends BaseService {

    // 内部通信参数
    private static HashMap<String, Object> pageParams = new HashMap<>();

    /**
     * sign、verifySign、down9Game 可异步执行，其余方法在当前线程调用
     */
    @Override
    public final boolean isAllowed(String methodName) {
        // Returns false only for sign, verifySign and down9Game, so ServiceRegistry.dispatch moves
        // only those names to a new thread; every other name runs on the calling thread even when
        // async was requested.
        return !"sign".equals(methodName) && !"verifySign".equals(methodName) && !"down9Game".equals(methodName);
    }

    @Override
    public final ServiceResult invoke(final String methodName, final JSONObject paramsJson) {
        ServiceResult result = null;
        if ("getSdkInfo".equals(methodName)) {
            result = buildSdkInfo();
        } else if ("getCurrUser".equals(methodName)) {
            result = buildUserInfo();
        } else if ("getNetworkInfo".equals(methodName)) {
            result = buildNetworkInfo();
        } else if ("setPageParams".equals(methodName)) {
            // optString with a null fallback gives null only when key is missing, so any present
            // key passes; value may be absent, and an existing entry with the same key is
            // overwritten.
            String key = paramsJson.optString("key", null);
            Object value = paramsJson.opt("value");
            if (key == null) {
                result = Result.failure("key值不能为空");
            } else {
                pageParams.put(key, value);
                result = Result.success(null);
            }
        } else if ("getPageParams".equals(methodName)) {
            String key = paramsJson.optString("key", null);
            if (key == null) {
                result = Result.failure("key值不能为空");
            } else {
                // An unknown key gives success with null data, which Result answers with its
                // shared default reply.
                result = Result.success(pageParams.get(key));
            }
        } else if ("clearPageParams".equals(methodName)) {
            // Because the map is static, this empties it for every page and every service
            // instance, not just the caller's.
            pageParams.clear();
            result = Result.success(null);
        } else if ("stat".equals(methodName)) {
            String business = paramsJson.optString("business", null);
            String step = paramsJson.optString("step", null);
            String action = paramsJson.optString("action", null);
            // A click action needs only business; any other action also needs step. For example,
            // {business:"a", action:"click"} succeeds, while {business:"a", action:"view"} fails.
            // Valid input is not recorded anywhere and just returns success.
            if (business == null || (!"click".equals(action) && step == null)) {
                result = Result.failure("business step 参数不能为空");
            } else {
                result = Result.success(null);
            }
        } else if ("getPhoneInfo".equals(methodName)) {
            // Only SecurityException from the telephony getters is turned into a failure reply
            // here; any other exception goes on to dispatch or AsyncCall.
            try {
                result = buildPhoneInfo();
            } catch (SecurityException e) {
                result = Result.exceptionFailure("getPhoneInfo", e);
            }
        } else if ("setWebView".equals(methodName)) {
            // The user agent changes only when ua is present, and an empty ua string is still
            // applied. Success is returned either way.
            if (paramsJson.has("ua")) {
                String ua = paramsJson.optString("ua");
                webView.getSettings().setUserAgentString(ua);
            }
            result = Result.success(null);
        } else if ("setClipText".equals(methodName)) {
            result = copyToClipboard(paramsJson);
        } else if ("getAppInstallState".equals(methodName)) {
            result = isAppInstalled(paramsJson);
        } else {
            // Any other name gets a failure reply naming CommonService and the method, which still
            // carries SUCCESS status.
            result = Result.serviceNotFound("CommonService", methodName);
        }
        return result;
    }

    private static ServiceResult buildSdkInfo() {
        JSONObject json = new JSONObject();
        try {
            // Build.VERSION.SDK is the API level as a string, next to the device model.
            json.put("androidSdkVer", Build.VERSION.SDK);
            json.put("model", Build.MODEL);
        } catch (Exception e) {
            return Result.exceptionFailure("getSdkInfo", e);
        }
        return Result.success(json);
    }

    private ServiceResult buildPhoneInfo() {
        String mobileNumber;
        String imsi;
        String imei;
        JSONObject jsonObject = new JSONObject();
        // Each value is read only while READ_PHONE_STATE is granted, otherwise it is the empty
        // string. If a getter returns null, JSONObject.put removes that key, so the reply can lack
        // it.
        Context context = this.host.getContext();
        if (SdkUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            mobileNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } else {
            mobileNumber = "";
        }
        if (SdkUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } else {
            imsi = "";
        }
        if (SdkUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } else {
            imei = "";
        }
        try {
            jsonObject.put("mobileNumber", mobileNumber);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
        } catch (JSONException e) {
            return Result.exceptionFailure("getPhoneInfo", e);
        }
        return Result.success(jsonObject);
    }

    /**
     * Suppresses the lint warning for the Honeycomb-only clipboard API, which is reached only
     * behind the SDK_INT check below.
     */
    @SuppressLint({"NewApi"})
    private ServiceResult copyToClipboard(JSONObject param) {
        // A missing content field or a null param fails before any clipboard access. getString can
        // still throw, and that becomes an exceptionFailure.
        if (param == null || !param.has("content")) {
            return Result.failure("param error");
        }
        try {
            String content = param.getString("content");
            // Below Honeycomb the text is set on the older android.text ClipboardManager; from
            // Honeycomb on it is stored as a labeled plain-text ClipData primary clip.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) this.host.getContext().getSystemService("clipboard")).setText(content);
            } else {
                ((android.content.ClipboardManager) this.host.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText("ucgamesdk", content));
            }
            return Result.success(null);
        } catch (JSONException e) {
            return Result.exceptionFailure("param error", e);
        }
    }

    private static ServiceResult buildUserInfo() {
        JSONObject res = new JSONObject();
        try {
            // sid is always the empty string, whatever state the host holds.
            res.put("sid", "");
        } catch (JSONException e) {
            return Result.exceptionFailure("getCurrUser", e);
        }
        return Result.success(res);
    }

    private ServiceResult buildNetworkInfo() {
        JSONObject res = new JSONObject();
        try {
            // apnType carries whatever name NetworkTypeDetector derives from the host context.
            res.put("apnType", NetworkTypeDetector.getNetworkName(this.host.getContext()));
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            return Result.exceptionFailure("getNetworkInfo", e);
        }
        return Result.success(res);
    }

    /**
     * 判断其它app是否已经安装
     *
     * @param param 需包含 packageName，为apk包名
     * @return 返回如{data:{isInstalled:true}}
     */
    private ServiceResult isAppInstalled(JSONObject param) {
        JSONObject data = new JSONObject();
        ServiceResult result;
        // Without packageName nothing is looked up, and the page gets the plain failure "params
        // error".
        if (param == null || !param.has("packageName")) {
            return Result.failure("params error");
        }
        try {
            String packageName = param.getString("packageName");
            boolean isExist = false;
            try {
                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed, which leaves isExist false. For example, {packageName:"x.y"} with no
                // such app gives {isInstalled:false}.
                ApplicationInfo applicationInfo = host.getContext().getPackageManager()
                        .getApplicationInfo(packageName, 0);
                if (applicationInfo != null) {
                    isExist = true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // This object becomes the data field of the reply, for example
            // {data:{isInstalled:true},success:true,msg:""}.
            data.put("isInstalled", isExist);
            result = Result.success(data);
        } catch (JSONException e) {
            result = Result.exceptionFailure("getAppInstallState", e);
        }
        return result;
    }
}
