/*
 * Posts a map of form fields and one file to a URL as a multipart/form-data request over
 * HttpURLConnection, then reads the whole response. Every outcome goes to the callback: a
 * non-empty body goes to onFinished, and an empty body or any exception goes to onError. The work
 * runs on the caller's thread and blocks until the response has been read.
 */
package com.raldador.lib.net;

import android.util.Log;

import com.raldador.lib.util.StringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class GLibUpLoadHttp {
	File _file = null;
	Map _map;
	GLibHttpCallback _callback;
	String _url = "";
	private static final int TIME_OUT = 2 * 1000;
	private static final String CHARSET = "UTF-8";

	public GLibUpLoadHttp(String url, Map map, File file,
			GLibHttpCallback callback) {
		_url = url;
		_map = map;
		_file = file;
		_callback = callback;
	}

	public void upLoadHttpPost() throws Exception {
		String end = "\r\n";
		String twoHyphens = "--";
		// A fresh random UUID per request separates the parts of the body.
		String boundary = UUID.randomUUID().toString();

		try {

			URL url = new URL(_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			String contentType = "multipart/form-data";
			conn.setRequestProperty("Content-Type", contentType + "; boundary="
					+ boundary);

			// 将文件上传
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			StringBuffer strBuf = new StringBuffer();
			for (Iterator iterator = _map.entrySet().iterator(); iterator
					.hasNext();) {
				java.util.Map.Entry tmpEntry = (java.util.Map.Entry) iterator
						.next();
				// Each entry becomes one text part, for example UID=7 gives the boundary line,
				// Content-Disposition with name="UID", an empty line and then 7, each ended by
				// CRLF; keys and values are cast to String, so any other type ends in onError.
				strBuf.append(twoHyphens + boundary + end);
				strBuf.append("Content-Disposition: form-data; name=\"").append(
						(String) tmpEntry.getKey()).append("\"" + end);
				strBuf.append(end);
				strBuf.append((String) tmpEntry.getValue() + end);
			}

			String time = StringUtil.getTime();

			strBuf.append(twoHyphens + boundary + end);
			// The file name joins the UID and actionID map values and the current time with
			// underscores, for example 7_3_ followed by the time; a missing key contributes the
			// text null.
			strBuf.append("Content-Disposition: form-data; name=\"uploadfile\";filename=\"")
					.append((String) _map.get("UID"))
					.append("_")
					.append((String) _map.get("actionID")).append("_")
					.append(time).append("\"")
					.append(end)
					.append(
							"Content-Type: applic" + "ation" + "/" + "oc"
									+ "te" + "t-s" + "tr" + "e" + "am"
									+ "; charset=UTF-8")
					.append(end).append(end);

			// These headers are encoded with the platform default charset, not with CHARSET.
			dos.write(strBuf.toString().getBytes());

			InputStream is = new FileInputStream(_file);
			try {
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
			} finally {
				is.close();
			}
			// The CRLF ends the file part, and the boundary followed by two hyphens closes the
			// whole body.
			dos.write(end.getBytes());
			byte[] end_data = (twoHyphens + boundary + twoHyphens + end)
					.getBytes();
			dos.write(end_data);
			dos.flush();
			// 获取响应
			BufferedReader br = new BufferedReader(new InputStreamReader(conn
					.getInputStream(), CHARSET));

			String line = null;
			String response = "";
			while ((line = br.readLine()) != null) {
				// Lines are joined without any separator, so line breaks in the response are
				// dropped.
				response += line;
			}
			br.close();
			dos.close();
			conn.disconnect();
			if (!response.equals("")) {
				_callback.onFinished(response);
			} else {
				_callback.onError("response null");
			}
		} catch (Exception e) {
			Log.e("GLibUpLoadHttp", "exception : " + e.getMessage());
			_callback.onError("exception : " + e.getMessage());
		}
	}
}
