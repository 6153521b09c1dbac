/*
 * Answers a callServer request in JavaScript once Delegate.exec returns, using the WebBridge's
 * current WebView and the stored callbackId.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import cn.alletia.nga.common.Delegate;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.plugin.tit.core.WebBridge;

import org.json.JSONObject;

final class ServerCallback implements Delegate.Callback {
    private String callbackId;
    private WebBridge adContext;

    ServerCallback(String callbackId, WebBridge adContext) {
        this.callbackId = callbackId;
        this.adContext = adContext;
    }

    @Override
    public final void onReturn(Object[] result) {
        // Sends nothing without an id or a first result. Otherwise result[0] must be a JSON object
        // string: for example, "{\"code\":0}" sends result true with that object as data, while a
        // non-JSON string sends result false with the parse error message and an empty object.
        if ((callbackId != null) && (!callbackId.isEmpty()) && (result[0] != null)) {
            try {
                JSONObject jsonResult = new JSONObject((String) result[0]);
                JSBridgeProvider
                        .callbackJS(adContext.getWebView(), callbackId, true, "", jsonResult);
            } catch (Exception e) {
                Logger.e("request err", e.getMessage());
                JSBridgeProvider
                        .callbackJS(adContext.getWebView(), callbackId, false, e.getMessage(),
                                new JSONObject());
            }
        }
    }

    @Override
    public final void onException(Exception e) {
        // Unlike onReturn, sends the failure even for an empty callbackId, since callbackJS skips
        // only null.
        Logger.e("request err", e.getMessage());
        JSBridgeProvider
                .callbackJS(adContext.getWebView(), callbackId, false, e.getMessage(),
                        new JSONObject());
    }
}
