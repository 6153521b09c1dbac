/*
 * Sends data to a server in two ways: address and state maps become a JSON string, which is
 * DES-encrypted with RSAUtils.desCrypto, Base64-encoded and posted through one shared GLibHttp. An
 * image file instead goes as a multipart post through a new GLibUpLoadHttp. One lazily created
 * instance is the callback for every request, so the latest response or error overwrites the
 * single result that getResult returns. Each target URL is read at call time from a string
 * resource, looked up by name in the current package.
 */
package com.raldador.lib;

import android.app.Activity;
import android.util.Log;

import com.raldador.lib.net.GLibHttp;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.net.GLibUpLoadHttp;
import com.raldador.lib.secure.RSAUtils;
import com.raldador.lib.util.Base64;
import com.raldador.lib.util.CommUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GLibUpLoadServer implements GLibHttpCallback {
	private static GLibUpLoadServer upLoadServer = null;
	private String DES_KEY = "";
	private static String TAG = "GLibUpLoadServer";
	private static String upLoadImageUrl = "";
	private static String stateUrl = "";
	private static String addressInfoUrl = "";

	private GLibUpLoadHttp upLoadHttp = null;
	private GLibHttp http = null;

	private String result = "";

	private Activity activity;

	/**
	 * The activity is read from GLib.activity only here, so GLib.activity must already be set when
	 * getInstance first runs, and a later change to it is not picked up.
	 */
	private GLibUpLoadServer() {
		http = new GLibHttp(500);
		activity = GLib.activity;
	}

	/**
	 * Returns null when the encoding or the cipher throws, and that null is then handed on as the
	 * post body.
	 */
	private String encrypt(String jstr) {
		String base64 = null;
		try {
			byte[] code = RSAUtils.desCrypto(jstr.getBytes("utf-8"), DES_KEY);
			base64 = Base64.encode(code);
		} catch (Exception e) {
			Log.e(TAG, "Base64 error -------\n" + e.getMessage());
		}
		return base64;
	}

	public static GLibUpLoadServer getInstance() {
		if (upLoadServer == null)
			upLoadServer = new GLibUpLoadServer();

		return upLoadServer;
	}

	/**
	 * Each key is cast to String, so a key of another type throws ClassCastException, which the
	 * calling request method logs and swallows; a JSONException instead makes this return an empty
	 * string.
	 */
	private String jstrUpload(Map map) {
		JSONObject object = new JSONObject();
		try {
			for (Iterator iterator = map.entrySet().iterator(); iterator
					.hasNext();) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				object.put((String) entry.getKey(), entry.getValue());

			}

			return object.toString();
		} catch (JSONException e) {
			Log.e(TAG, "json error--------\n" + e.getMessage());
		}
		return "";
	}

	public String getResult() {
		return result;
	}

	@Override
	public void onError(String error) {
		// Overwrites whatever the previous request stored with a fixed marker, so getResult never
		// shows the error text, which only reaches the log.
		result = " error ";
		Log.e(TAG, "response onError : " + error);
	}

	@Override
	public void onFinished(String response) {
		setResult(response);
	}

	public void requestUpLoadAddress(Map map) {
		addressInfoUrl = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_upload_address"));

		try {
			String jstr = jstrUpload(map);
			String postStr = encrypt(jstr);

			http.httpPost(addressInfoUrl, postStr, this, true, false);
			// Blocks the calling thread for two seconds after the post is handed to http; any
			// exception from the post or the sleep is logged and swallowed.
			Thread.sleep(2000);
		} catch (Exception e) {
			Log.e(TAG, "requestUpLoadAddress error---------\n" + e.getMessage());
		}
	}

	public void requestUpLoadImage(Map map, File file) {
		upLoadImageUrl = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_upload_upImage"));

		try {
			// The upload runs synchronously on the calling thread, and GLibUpLoadHttp reports the
			// body or the failure back through onFinished or onError of this instance.
			upLoadHttp = new GLibUpLoadHttp(upLoadImageUrl, map, file, this);
			upLoadHttp.upLoadHttpPost();
		} catch (Exception e) {
			Log.e(TAG, "requestUpLoadImage error----------\n" + e.getMessage());
		}
	}

	public void requestUpLoadState(Map map) {
		stateUrl = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_upload_state"));

		try {
			String jstr = jstrUpload(map);
			String postStr = encrypt(jstr);

			http.httpPost(stateUrl, postStr, this, true, false);
			Thread.sleep(2000);
		} catch (Exception e) {
			Log.e(TAG, "requestUpLoadState error----------\n" + e.getMessage());
		}
	}

	public void setResult(String result) {
		this.result = result;
	}

}
