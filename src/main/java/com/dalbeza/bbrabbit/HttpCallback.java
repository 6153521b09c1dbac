package com.dalbeza.bbrabbit;

/**
 * Result sink for HttpPost. onFinished receives a non-empty body, and onError receives "response
 * null" for an empty one, or the failure of the request.
 */
public interface HttpCallback {
    void onFinished(String data);
    void onError(String error);
}
