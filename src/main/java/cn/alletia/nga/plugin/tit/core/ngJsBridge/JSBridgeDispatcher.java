/*
 * Routes calls from page JavaScript to native static methods and sends answers back. callNative
 * parses a JSON request into a JSCallRequest, and invokeNative resolves its "clz" through
 * bridgeClasses and its method by reflection, then returns the method's String result, or "", to
 * the caller. Methods are cached by name in a static map shared by all bridges. Answers that
 * arrive later go through sendCallback, which runs a JSBridge.onCallback script in the WebView on
 * the main thread.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.plugin.tit.core.WebBridge;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSBridgeDispatcher {
    /**
     * Maps a request's "clz" value to the class whose public static methods JavaScript may call;
     * only "NGA" is registered.
     */
    private static final HashMap<String, Class<?>> bridgeClasses =
        new HashMap(2);
    /**
     * Keyed by method name alone, so the first successful lookup of a name is reused by all later
     * requests with that name.
     */
    private static final HashMap<String, Method> methodCache = new HashMap();

    static {
        bridgeClasses.put("NGA", JSBridgeProvider.class);
    }

    public static String callNative(WebBridge adContext, WebView webView, String jsonStr) {
        // Empty input and unparseable JSON both return an empty string; a parse error is only
        // logged.
        if (!"".equals(jsonStr)) {
            try {
                return invokeNative(adContext, webView, new JSCallRequest(new JSONObject(jsonStr)));
            } catch (JSONException e) {
                Logger.e(String.format("call native error, jsonStr: %s, error:%s",
                    new Object[]{jsonStr,
                        e.toString()}));
            }
        }
        return "";
    }

    private static String invokeNative(WebBridge adContext, WebView webView,
        JSCallRequest callRequest) {
        String result = "";
        try {
            String className = callRequest.getClassName();
            Class bridgeClass = bridgeClasses.get(className);
            if (bridgeClass != null) {
                String methodName = callRequest.getMethodName();
                Method method = methodCache.get(methodName);
                if (method == null) {
                    // The presence of args picks the signature: (WebBridge, JSONObject) with args,
                    // (WebBridge) without, so asking for a two-parameter method without args
                    // throws NoSuchMethodException here.
                    if (callRequest.getArgs() != null) {
                        method =
                            bridgeClass.getMethod(methodName, new Class[]{WebBridge.class, JSONObject.class});
                    } else {
                        method = bridgeClass.getMethod(methodName, new Class[]{WebBridge.class});
                    }
                    methodCache.put(methodName, method);
                }
                // Branches on the cached method's parameter count, not on whether this request has
                // args, so a cached two-parameter method can receive null args.
                if (method.getParameterTypes().length == 2) {
                    // The methods are static, so the receiver is null; a void method returns null,
                    // which becomes "", and a non-String return throws ClassCastException into the
                    // catch below.
                    result = (String) method
                        .invoke(null, new Object[]{adContext, callRequest.getArgs()});
                } else {
                    result = (String) method.invoke(null, new Object[]{adContext});
                }
                if (result == null) {
                    result = "";
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown method, an exception inside the called method or a
            // cast error, is logged. When the request carried a non-empty callbackId, it is
            // answered with result false, msg "NotFoundException" and data set to the string "{}".
            // The callbackId, possibly empty, is then returned.
            Logger.e("JS call " + callRequest.getClassName() + "::" + callRequest
                .getMethodName(), e.getMessage());
            if (callRequest.getArgs() != null) {
                String callbackId =
                    callRequest.getArgs().optString(JSBridgeProvider.KEY_CALLBACK_ID, "");
                if (!TextUtils.isEmpty(callbackId)) {
                    sendCallback(webView, callbackId,
                        JSBridgeProvider.genCallbackJson(false, "NotFoundException",
                            "{}"));
                }
                result = callbackId;
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * For example, id 7 with {"result":true} produces JSBridge.onCallback(7,{"result":true}),
     * guarded so nothing runs if the page has no JSBridge.onCallback. The script runs directly
     * when already on the main thread, otherwise it is posted: through the view when it has a
     * handler, or through a main-looper Handler when it has none. A null webView sends nothing.
     */
    public static void sendCallback(WebView webView, String callbackId, JSONObject json) {
        String js =
            "if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(" + toJsLiteral(callbackId) + ','
                + json.toString()
                + ')';
        if (webView != null) {
            js = "javascript:" + js;
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                webView.loadUrl(js);
            } else if (webView.getHandler() == null) {
                new Handler(Looper.getMainLooper())
                    .post(new LoadUrlOnMainRunnable(webView, js));
            } else {
                webView.post(new LoadUrlOnViewRunnable(webView, js));
            }
        }
    }

    private static String toJsLiteral(String callbackId) {
        if (callbackId == null || callbackId.matches("\\d+")) {
            return String.valueOf(callbackId);
        }
        return JSONObject.quote(callbackId).replace("%", "\\u0025");
    }
}
