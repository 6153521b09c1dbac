/*
 * Wraps three server calls on top of the shared HttpNetworkClient. getTemplateUrl and init each
 * POST a JSON envelope with an "id" timestamp and a "data" object at high priority, block on the
 * Future, and accept the reply only when state.code starts with "200". callServer posts the
 * caller's params to a route and returns at once, leaving the outcome to the callback. Template
 * and route calls use baseUrl; init uses sysBaseUrl.
 */
package cn.alletia.nga.common.net;

import cn.alletia.nga.common.RequestSigner;
import cn.alletia.nga.common.constants.CustomPkgConstants;
import cn.alletia.nga.common.managers.status.AppStatus;
import cn.alletia.nga.common.managers.status.DeviceStatus;
import cn.alletia.nga.common.managers.status.SDKStatus;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;
import cn.alletia.nga.common.net.dto.BytesRequest;
import cn.alletia.nga.common.net.dto.HeaderRequest;
import cn.alletia.nga.common.util.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SiriusServer {

    private static final String baseUrl;
    private static final String sysBaseUrl;
    private static INetworkClient client;

    static {
        baseUrl = CustomPkgConstants.getHttpBaseUrl();
        sysBaseUrl = CustomPkgConstants.getHttpsBaseUrl();
        client = HttpNetworkClient.getInstance();
    }

    public static String getTemplateUrl() {
        final String url = baseUrl + "sdk.getTemplateUrl";
        JSONObject body = new JSONObject();
        String templateUrl = "";
        try {
            body.put("id", System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("sdkVerCode", SDKStatus.getSDKVersion());
            data.put("platformType", 1);
            body.put("data", data);
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent and the empty string is returned.
            return templateUrl;
        }
        // getBytes() encodes the body with the platform's default charset.
        BytesRequest req = new BytesRequest(url, IRequest.HttpMethod.POST, body.toString().getBytes());
        req.setAutoClose(false);
        Future<IResponse> future = client.submit(req, INetworkClient.Priority.High);
        try {
            // Blocks the calling thread until the pool finishes; a failed task surfaces here as
            // ExecutionException and is rethrown unchecked.
            IResponse response = future.get();
            JSONObject res = new JSONObject(response.getStringContent());
            Long code = res.getJSONObject("state").optLong("code", 0);
            // A prefix test: 200 and 2001 both pass, while a missing code becomes 0 and fails. Any
            // other outcome leaves templateUrl as "".
            if (code.toString().indexOf("200") == 0) {
                templateUrl = res.getJSONObject("data").getString("templateUrl");
            }
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        } catch (InterruptedException | ExecutionException e) {
            throw rethrow(e);
        }
        return templateUrl;
    }

    public static JSONObject init(String appId, AppStatus appStatus, DeviceStatus deviceStatus) {
        String url = sysBaseUrl + "sdk.sys.init";
        JSONObject body = new JSONObject();
        try {
            body.put("id", System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            body.put("data", data);
            // This local client is scoped to the try block, so the submit below uses the static
            // field.
            JSONObject client = RequestSigner.buildStatusJson(appStatus, deviceStatus, url);
            body.put("client", client);
        } catch (JSONException e) {
            // A JSON error is only logged, and the possibly partial body is still sent.
            Logger.e(e.getMessage());
        }
        BytesRequest req = new BytesRequest(url, IRequest.HttpMethod.POST, body.toString().getBytes());
        req.setAutoClose(false);
        Future<IResponse> future = client.submit(req, INetworkClient.Priority.High);
        try {
            IResponse response = future.get();
            JSONObject res = new JSONObject(response.getStringContent());
            Long code = res.getJSONObject("state").optLong("code", 0);
            if (code.toString().indexOf("200") == 0) {
                // Returns the reply's data object; other codes and JSON errors give null.
                return res.getJSONObject("data");
            } else {
                Logger.e("code.toString()" + code.toString() + "body.toString()" + body.toString());
            }
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        } catch (InterruptedException | ExecutionException e) {
            throw rethrow(e);
        }
        return null;
    }

    public static void callServer(String route, JSONObject params, INetworkCallBack callBack) {
        // One leading slash is dropped so it does not double the one baseUrl ends with:
        // "/user/get" becomes "user/get".
        String url = baseUrl + (route.indexOf("/") == 0 ? route.substring(1) : route);
        HeaderRequest req = new HeaderRequest(url, params.toString().getBytes());
        req.addHeader("Content-Type", "text/plain");
        req.setAutoClose(false);
        // Returns at once with default priority Mid; the callback runs on a pool thread.
        client.submit(req, callBack);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-rethrow trick as in RequestTask.
        throw (T) thrown;
    }

}
