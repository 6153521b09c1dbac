/*
 * A request whose response keeps the raw answer bytes and decodes them as UTF-8 only when text is
 * asked for.
 */
package cn.alletia.nga.common.net.dto;

import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.HttpRequestBase;

public class BytesRequest extends IRequest {

    public BytesRequest(String url, int method, byte[] body) {
        super(url, method, body);
    }

    @Override
    public IResponse initResponse(HttpRequestBase request, final byte[] body, final int statusCode) {
        return new IResponse() {
            // Held in a field so close() can drop it. After that, getStringContent returns null.
            private byte[] content = body;

            @Override
            public String getStringContent() {
                byte[] c = content;
                return c == null ? null : new String(c, StandardCharsets.UTF_8);
            }

            @Override
            public int getStatusCode() {
                return statusCode;
            }

            @Override
            public void close() {
                // autoClose is read from the request when close is called. With it set to false,
                // the content survives close and can still be read.
                if (autoClose) {
                    content = null;
                }
            }
        };
    }
}
