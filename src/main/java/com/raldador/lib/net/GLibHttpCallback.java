/*
 * Receives either the body of a 200 reply or an error text, never both for one request.
 */
package com.raldador.lib.net;

public interface GLibHttpCallback {
	void onFinished(String response);

	void onError(String error);
}
