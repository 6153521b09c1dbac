/*
 * Builds the JSON envelope every service reply uses, with data, success and msg fields, wrapped in
 * a ServiceResult whose status is always SUCCESS. The bridge therefore delivers failures as
 * ordinary answers, and the page must check the success field. A success with no data and no
 * message reuses one shared object, which also carries code "200"; every other reply is a new
 * object without code.
 */
package cn.alletia.nga.plugin.tit.core.api;

import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.common.util.StringUtil;
import cn.alletia.nga.plugin.tit.core.bridge.ServiceResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class Result {
    private static final JSONObject defaultResult = new JSONObject();

    static {
        try {
            defaultResult.put("data", "");
            defaultResult.put("success", true);
            defaultResult.put("msg", "");
            defaultResult.put("code", "200");
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    private static ServiceResult buildResult(boolean isSuccess, Object data, String msg) {
        JSONObject res;
        // A new object is built unless the reply is a success with null data and empty msg.
        // success(null) returns defaultResult, while success(json) or failure("x") builds a new
        // one. put with null data drops the data key.
        if (!isSuccess || data != null || !StringUtil.isEmpty(msg)) {
            res = new JSONObject();
            try {
                res.put("data", data);
                res.put("success", isSuccess);
                res.put("msg", msg);
            } catch (JSONException ignored) {
            }
        } else {
            res = defaultResult;
        }
        // Failures also get SUCCESS status, so AsyncCall sends them through
        // bridge.callbackSuccess, with success false inside the data.
        return new ServiceResult(ServiceResult.Status.SUCCESS, res);
    }

    public static ServiceResult success(Object data) {
        return buildResult(true, data, "");
    }

    public static ServiceResult failure(String msg) {
        return buildResult(false, null, msg);
    }

    public static ServiceResult exceptionFailure(String method, Exception e) {
        // For example, method getPhoneInfo with exception message "denied" gives msg
        // "Method=getPhoneInfo,Error=denied".
        return buildResult(false, null, "Method=" + method + ",Error=" + e.getMessage());
    }

    public static ServiceResult serviceNotFound(String serviceName, String action) {
        return buildResult(false, null, "Service=" + serviceName + ",Action=" + action + " not found");
    }
}
