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
            ServiceResult invoke = this.service.invoke(this.action, this.params);
            ServiceResult result = invoke != null ? invoke : null;
            if (result == null) {
                result = new ServiceResult(ServiceResult.Status.NOT_FOUND);
            }
            int status = result.getStatus();
            int intValue = ServiceResult.Status.OK;
            int intValue2 = ServiceResult.Status.SUCCESS;
            if (status == 1 || status == 0) {
                this.callback.sendToJs("bridge.callbackSuccess('" + this.callbackId + "'," + result.getData() + ");");
            } else {
                this.callback.sendToJs(result.toCallbackScript(this.callbackId));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            ServiceResult result2 = new ServiceResult(ServiceResult.Status.EXCEPTION, e.getMessage());
            this.callback.sendToJs(result2.toCallbackScript(this.callbackId));
        }
    }
}
