/*
 * The answer to an HTTP call: read its text and status, then close it.
 */
package cn.alletia.nga.common.net.dto;

public interface IResponse {
    /** The body as UTF-8 text; null for a status other than 200 or once an auto-closing response is closed. */
    String getStringContent();

    int getStatusCode();

    /**
     * What close releases is decided by the request's initResponse. For BytesRequest it drops the
     * content when autoClose is set.
     */
    void close();
}
