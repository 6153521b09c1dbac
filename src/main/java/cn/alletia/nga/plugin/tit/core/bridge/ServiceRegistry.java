/*
 * Maps service names sent by the page to ServiceEntry objects and routes each call. dispatch
 * parses the params string and finds or creates the service, then either starts an AsyncCall
 * thread and returns an empty string, or invokes the service and returns the result's data.
 * refresh must run before dispatch: the first call registers NativeApiService as CommonService,
 * and each later call drops every cached instance so the next dispatch creates a new one.
 */
package cn.alletia.nga.plugin.tit.core.bridge;

import android.webkit.WebView;

import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.plugin.tit.core.WebBridge;
import cn.alletia.nga.plugin.tit.core.api.NativeApiService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class ServiceRegistry {

    /**
     * Keyed by ServiceEntry.name, so registering the same name again replaces the earlier entry.
     */
    private final HashMap<String, ServiceEntry> services = new HashMap<>();

    private final WebBridge host;

    private final WebView webView;

    private boolean registered;

    public ServiceRegistry(WebView webView, WebBridge host) {
        this.host = host;
        this.webView = webView;
        // Stays true until the first refresh, which is the only call that registers entries.
        this.registered = true;
    }

    public final void refresh() {
        if (this.registered) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                if (false) {
                    throw (XmlPullParserException) null;
                }
                ServiceEntry serviceEntry = new ServiceEntry("CommonService", NativeApiService.class, false);
                this.services.put(serviceEntry.name, serviceEntry);
            } catch (IOException | XmlPullParserException e) {
                Logger.e("请不要移动asset目录的文件");
            }

            this.registered = false;
        } else {
            for (ServiceEntry serviceEntry2 : this.services.values()) {
            }
            touchServices();
            // Clearing each cached instance makes getService build a fresh one with the current
            // host and WebView on the next dispatch.
            Iterator<ServiceEntry> it = this.services.values().iterator();
            while (it.hasNext()) {
                it.next().service = null;
            }
        }
        // ServiceEntry's constructor sets preload to false, so this loop creates a service only
        // for an entry whose public preload field was set afterwards.
        for (ServiceEntry serviceEntry3 : this.services.values()) {
            if (serviceEntry3.preload) {
                serviceEntry3.getService(this.webView, this.host);
            }
        }
    }

    public final String dispatch(String serviceName, String methodName, String callbackId, String params, boolean async) {
        ServiceResult result;
        boolean asyncAllow = async;
        try {
            // Params that are not a valid JSON object throw here and give PARAM_ERROR.
            JSONObject paramsJson = new JSONObject(params);
            ServiceEntry serviceEntry = this.services.get(serviceName);
            // An unknown name yields null; a known entry reuses its cached service or creates it.
            JsService jsService = serviceEntry == null ? null : serviceEntry.service != null ? serviceEntry.service : serviceEntry.getService(this.webView, this.host);
            if (jsService != null) {
                // 仅当服务不要求同步执行时才在新线程中异步调用
                asyncAllow = async && !jsService.isAllowed(methodName);
                // For example, async sign makes isAllowed false, so it runs on a new thread and ""
                // returns at once. An async getSdkInfo makes isAllowed true, so it runs here and
                // asyncAllow becomes false.
                if (asyncAllow) {
                    new Thread(new AsyncCall(this, jsService, methodName, paramsJson, callbackId, this.host)).start();
                    return "";
                }
                result = jsService.invoke(methodName, paramsJson);
                if (result == null) {
                    result = new ServiceResult(ServiceResult.Status.NOT_FOUND);
                }
            } else {
                Logger.e("ERROR: Service not found ServiceName " + serviceName);
                result = null;
            }
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            result = new ServiceResult(ServiceResult.Status.PARAM_ERROR);
        }
        // asyncAllow can still be true here only when async was requested and the params failed to
        // parse or the service was missing. The page then gets a failure callback: PARAM_ERROR or
        // ERROR.
        if (asyncAllow) {
            if (result == null) {
                result = new ServiceResult(ServiceResult.Status.ERROR);
            }
            this.host.sendToJs(result.toCallbackScript(callbackId));
        }
        // Synchronous callers receive the data string directly; a missing service returns the data
        // of an ERROR result.
        if (result != null) {
            return result.getData();
        }
        return new ServiceResult(ServiceResult.Status.ERROR).getData();
    }

    public final void touchServices() {
        for (ServiceEntry serviceEntry : this.services.values()) {
        }
    }
}
