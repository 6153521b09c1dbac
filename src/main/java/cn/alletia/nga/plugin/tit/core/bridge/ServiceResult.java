/*
 * Pairs a status code with ready-made JSON text; toCallbackScript splices that text unquoted into
 * a bridge callback call, so data must always hold JSON source.
 */
package cn.alletia.nga.plugin.tit.core.bridge;

import org.json.JSONObject;

/**
 * A service call's status and the JSON the page gets back.
 */
public final class ServiceResult {

    /**
     * Only OK and SUCCESS lead to callbackSuccess; every other code, and any unlisted number,
     * leads to callbackError.
     */
    public static final class Status {
        public static final int OK = 0;
        public static final int SUCCESS = 1;
        public static final int NOT_FOUND = 2;
        public static final int PARAM_ERROR = 3;
        public static final int EXCEPTION = 4;
        public static final int ERROR = 5;
    }

    private final int status;
    private final String data;

    public ServiceResult(int status) {
        this(status, "");
    }

    public ServiceResult(int status, String message) {
        this.status = status;
        // The message is JSON-quoted so quotes inside it stay within the string; for example,
        // status 3 with message bad gives {"status":3,"message":"bad"}, and the one-argument
        // constructor gives message "".
        this.data = "{\"status\":" + status + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    public ServiceResult(int status, JSONObject data) {
        this.status = status;
        // String.valueOf turns a null object into the text null, which is still a valid script
        // literal.
        this.data = String.valueOf(data);
    }

    public int getStatus() {
        return this.status;
    }

    public String getData() {
        return this.data;
    }

    /** The script that hands the result to the page's callback: success for OK and SUCCESS. */
    public String toCallbackScript(String callbackId) {
        String fn = this.status == Status.OK || this.status == Status.SUCCESS ? "callbackSuccess" : "callbackError";
        // Example: callback id 7 with status 1 yields bridge.callbackSuccess('7',<data>); and with
        // status 4 yields bridge.callbackError('7',<data>);.
        return "bridge." + fn + "('" + callbackId + "'," + this.data + ");";
    }
}
