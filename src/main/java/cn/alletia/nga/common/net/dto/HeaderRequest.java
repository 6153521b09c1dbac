/*
 * Adds headers straight into the map that IRequest.getHeaders returns, so they go out with the
 * request.
 */
package cn.alletia.nga.common.net.dto;

/**
 * A POST request with headers of its own.
 */
public class HeaderRequest extends BytesRequest {

    public HeaderRequest(String url, byte[] body) {
        super(url, HttpMethod.POST, body);
    }

    /**
     * A second value for the same name replaces the first.
     */
    public void addHeader(String name, String value) {
        getHeaders().put(name, value);
    }
}
