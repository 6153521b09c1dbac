/*
 * Holds a fixed url, method code and body, plus a mutable header map. Subclasses decide, through
 * initResponse, how the raw answer bytes and status code become an IResponse.
 */
package cn.alletia.nga.common.net.dto;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * A request for HttpNetworkClient: url, method, body and headers, and the response it makes.
 */
public abstract class IRequest {
    /**
     * The method codes getMethod returns.
     */
    public static final class HttpMethod {
        public static final int POST = 1, GET = 2;
    }

    private final String url;
    private final int method;
    private final byte[] body;
    /**
     * A plain HashMap, so headers keep no order and additions are not synchronized.
     */
    private final Map<String, String> headers = new HashMap<>();
    // When true, the response's close() drops its content.
    protected boolean autoClose = true;

    protected IRequest(String url, int method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public int getMethod() {
        return method;
    }

    /**
     * The url is returned exactly as given, and no parameters are appended here.
     */
    public String getUrlWithParas() {
        return url;
    }

    public byte[] getPostData() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    // 0: the client's own timeouts apply.
    public int getConnectionTimeOut() {
        return 0;
    }

    public int getSocketTimeOut() {
        return 0;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    /**
     * Called with the finished HTTP request, the answer bytes and the status code, and returns the
     * object the caller reads.
     */
    public abstract IResponse initResponse(HttpRequestBase request, byte[] body, int statusCode);
}
