/*
 * A minimal POST client. httpPost picks the thread that does the work, and post sends the body as
 * UTF-8 and reads a 200 reply whole. The callback gets exactly one of onFinished or onError,
 * either on the main thread or on the posting thread. The single timeout applies to both
 * connecting and reading.
 */
package com.raldador.lib.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GLibHttp {
	private int timeOut;

	public GLibHttp(int timeOut) {
		this.timeOut = timeOut;
	}

	// async: post on a thread of its own (else in the caller's);
	// onUiThread: report to callback on the main thread (else on the posting one)
	public void httpPost(final String url, final String body,
			final GLibHttpCallback callback, boolean async,
			final boolean onUiThread) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				post(url, body, callback, onUiThread);
			}
		};
		// With async false the request runs on the caller's thread; on Android's main thread that
		// throws, and the catch below reports it through onError.
		if (async)
			new Thread(task).start();
		else
			task.run();
	}

	private void post(String url, String body, final GLibHttpCallback callback,
			boolean onUiThread) {
		String response = null;
		String error = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream os = conn.getOutputStream();
			// A null body still opens and closes the stream, so an empty POST is sent.
			if (body != null)
				os.write(body.getBytes("utf-8"));
			os.close();
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other code, even 201, becomes an error text such as
			// "http 201".
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) != -1)
					bos.write(buf, 0, len);
				is.close();
				// The bytes are gathered first and decoded once, so multi-byte UTF-8 characters
				// split across reads stay whole.
				response = bos.toString("utf-8");
			} else {
				error = "http " + code;
			}
		} catch (Exception e) {
			// The empty-string prefix turns a null message into the text "null", which keeps err
			// non-null so the error path is taken.
			error = "" + e.getMessage();
		}
		final String res = response, err = error;
		Runnable report = new Runnable() {
			@Override
			public void run() {
				if (err == null)
					callback.onFinished(res);
				else
					callback.onError(err);
			}
		};
		if (onUiThread)
			new Handler(Looper.getMainLooper()).post(report);
		else
			report.run();
	}
}
