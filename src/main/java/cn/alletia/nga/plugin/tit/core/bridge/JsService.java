/*
 * Contract the registry uses for each service. setHost and setWebView are called once after
 * creation, isAllowed decides per method whether an async request stays on the calling thread, and
 * invoke returns the reply, where null is reported as NOT_FOUND.
 */
package cn.alletia.nga.plugin.tit.core.bridge;

import android.webkit.WebView;

import cn.alletia.nga.plugin.tit.core.WebBridge;

import org.json.JSONObject;

public interface JsService {

    /**
     * 设置java与js 通信的bridge实现
     */
    void setHost(WebBridge host);

    /**
     * 设置 WebView
     */
    void setWebView(WebView webView);

    /**
     * 请求异步调用时，returns true 表示仍在当前线程同步执行，false 表示在新线程异步执行
     */
    boolean isAllowed(String methodName);

    /**
     * @param methodName 方法名
     * @param params     方法参数
     */
    ServiceResult invoke(String methodName, JSONObject params);
}
