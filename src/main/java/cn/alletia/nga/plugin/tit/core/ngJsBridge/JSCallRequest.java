/*
 * Parses a call shaped as "clz", "method", then optional "args", in that order. A JSONException
 * stops parsing, so a missing "clz" leaves every field null, while a non-object "args" leaves only
 * args null.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSCallRequest {
    private String className;
    private String methodName;
    private JSONObject args;

    public JSCallRequest(JSONObject json) {
        try {
            this.className = json.get("clz").toString();
            this.methodName = json.get("method").toString();
            if (json.has("args")) {
                this.args = json.getJSONObject("args");
            }
        } catch (JSONException e) {

        }
    }

    public final String getClassName() {
        return this.className;
    }

    public final String getMethodName() {
        return this.methodName;
    }

    public final JSONObject getArgs() {
        return this.args;
    }
}
