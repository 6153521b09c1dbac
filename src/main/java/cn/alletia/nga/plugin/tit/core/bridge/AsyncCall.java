/*
 * Runs one service call off the caller's thread and reports the outcome to the page through the
 * JsSender. SUCCESS and OK statuses inject bridge.callbackSuccess with the raw data, other
 * statuses use the result's own callback script, and a thrown exception becomes an EXCEPTION
 * result. A null result counts as NOT_FOUND, and the registry argument is accepted but not stored.
 */
package cn.alletia.nga.plugin.tit.core.bridge;

import cn.alletia.nga.common.util.Logger;

import org.json.JSONObject;

final class AsyncCall implements Runnable {

    private JsService service;
    private String action;
    private JSONObject params;
    private String callbackId;
    private JsSender callback;

    AsyncCall(ServiceRegistry registry, JsService service, String action, JSONObject params, String callbackId,
              JsSender callback) {
        this.service = service;
        this.action = action;
        this.params = params;
        this.callbackId = callbackId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            ServiceResult result = this.service.invoke(this.action, this.params);
            if (result == null) {
                result = new ServiceResult(ServiceResult.Status.NOT_FOUND);
            }
            int status = result.getStatus();
            if (status == ServiceResult.Status.SUCCESS || status == ServiceResult.Status.OK) {
                // getData is spliced in unquoted, so it must already be a JSON literal. For
                // example, id 7 with data {"success":true} sends
                // bridge.callbackSuccess('7',{"success":true});
                this.callback.sendToJs("bridge.callbackSuccess('" + this.callbackId + "'," + result.getData() + ");");
            } else {
                this.callback.sendToJs(result.toCallbackScript(this.callbackId));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            ServiceResult result = new ServiceResult(ServiceResult.Status.EXCEPTION, e.getMessage());
            this.callback.sendToJs(result.toCallbackScript(this.callbackId));
        }
    }
}
