/*
 * A lazily made singleton; init must run first, because every request and dialog uses the stored
 * activity and callback. Requests go through ask, which posts act, uid and gameId on a background
 * thread. startLoginCheck and a draw both update the shared eventStatus, which
 * isUserInfoUploadRequired then reads. Only one dialog is open at a time: show dismisses the
 * previous one, and view and text look up widgets in whichever dialog is current.
 */
package com.raldador.lib.opevents.fortunewheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raldador.lib.GLib;
import com.raldador.lib.GLibUpLoadServer;
import com.raldador.lib.net.GLibHttp;
import com.raldador.lib.net.GLibHttpCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lucky draw: asks the event server (libopevent_fortunewheel_url) for the user's event status
 * and for prizes, and shows the wheel page and the contact form.
 */
public class LibFortuneWheel {
	public interface CallBack {
		void onPrizeAwarded(String code);

		void onLoginCheckFinished(int eventStatus);

		void onUserInfoUploadFinished();

		void onLibUIClosed();

		void onCheckEventStatusFinished(int eventStatus);
	}

	private static final String TAG = "LibFortuneWheel";
	// event status 1: a prize waits for the user's contact info (4: the user may draw, 0: no answer)
	private static final int STATUS_CONTACT_REQUIRED = 1;
	private static LibFortuneWheel instance = null;

	private Activity activity;
	private CallBack callBack;
	/**
	 * 5000 milliseconds apply to both the connect timeout and the read timeout.
	 */
	private GLibHttp http = new GLibHttp(5000);
	/**
	 * The last status from the server; it starts at 0 and is also set to 0 when a status request
	 * fails.
	 */
	private int eventStatus = 0;
	private Dialog dialog = null;

	public static LibFortuneWheel getInstance() {
		if (instance == null)
			instance = new LibFortuneWheel();
		return instance;
	}

	public void init(Activity activity, CallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		// This also sets the shared GLib.activity, so GLib.GetGameId, used in every request, has a
		// context.
		GLib.activity = activity;
	}

	// statusOnly: report with onCheckEventStatusFinished instead of onLoginCheckFinished;
	// onUiThread: report on the UI thread
	public void startLoginCheck(final boolean statusOnly, boolean onUiThread) {
		ask("status", new GLibHttpCallback() {
			@Override
			public void onFinished(String response) {
				// A reply that is not JSON, or that lacks status, reads as 0, because read yields
				// an empty object and optInt defaults to 0.
				report(read(response).optInt("status"));
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "status error : " + error);
				// A failed request also reports 0, the same value as the server's own no-answer
				// status.
				report(0);
			}

			private void report(int status) {
				eventStatus = status;
				// statusOnly only chooses which CallBack method hears the result; both paths leave
				// the result in eventStatus.
				if (statusOnly)
					callBack.onCheckEventStatusFinished(status);
				else
					callBack.onLoginCheckFinished(status);
			}
		}, onUiThread);
	}

	public boolean isUserInfoUploadRequired() {
		// True only while the last status read was 1, for example after a draw answer whose status
		// is 1.
		return eventStatus == STATUS_CONTACT_REQUIRED;
	}

	// drawEnabled: whether the draw button takes a draw
	public void showFrontPage(boolean drawEnabled) {
		show("libfortunewheel_frontpage");
		// Widgets are looked up in the dialog just shown, so show must come before view.
		View draw = view("libfortunewheel_frontpage_button_draw");
		// A disabled button keeps its listener but receives no clicks.
		draw.setEnabled(drawEnabled);
		draw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ask("draw", new GLibHttpCallback() {
					@Override
					public void onFinished(String response) {
						JSONObject answer = read(response);
						// The draw answer replaces eventStatus, so a prize that needs contact info
						// makes isUserInfoUploadRequired true.
						eventStatus = answer.optInt("status");
						// A missing prize passes the empty string to onPrizeAwarded.
						callBack.onPrizeAwarded(answer.optString("prize"));
					}

					@Override
					public void onError(String error) {
						// After a failed draw the app gets no callback at all; only the log
						// records it.
						Log.e(TAG, "draw error : " + error);
					}
				}, true);
			}
		});
		view("libfortunewheel_frontpage_button_close").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// dialog is read at click time; it is the front page unless another page
						// has been shown since.
						dialog.dismiss();
						callBack.onLibUIClosed();
					}
				});
	}

	public void showDialogUploadContactInfo() {
		show("libfortunewheel_userinfo_input");
		// The form is captured now, so the later dismiss closes this form even if dialog has been
		// replaced in the meantime.
		final Dialog form = dialog;
		view("libfortunewheel_userinput_tijiaobtn").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button is disabled at once, so a second tap cannot start a second
						// upload; the form is dismissed when the upload ends.
						v.setEnabled(false);
						// The field values are read on the UI thread before the worker starts,
						// because views must not be read from a background thread.
						final Map<String, String> map = new HashMap<String, String>();
						map.put("UID", userId());
						map.put("gameId", GLib.GetGameId());
						map.put("name", text("libfortunewheel_userinput_name_edit"));
						map.put("phone", text("libfortunewheel_userinput_shouji_edit"));
						map.put("address", text("libfortunewheel_userinput_address_edit"));
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The upload runs off the UI thread; once requestUpLoadAddress
								// returns, the form is closed and the app is told, back on the UI
								// thread.
								GLibUpLoadServer.getInstance().requestUpLoadAddress(map);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										form.dismiss();
										callBack.onUserInfoUploadFinished();
									}
								});
							}
						}).start();
					}
				});
	}

	/**
	 * Each request carries the action name together with the install's uid and the game id, for
	 * example act "status" for the login check.
	 */
	private void ask(String act, GLibHttpCallback callback, boolean onUiThread) {
		JSONObject request = new JSONObject();
		try {
			request.put("act", act);
			request.put("uid", userId());
			request.put("gameId", GLib.GetGameId());
		} catch (JSONException e) {
			Log.e(TAG, "json error : " + e.getMessage());
		}
		// The server address is read from a string resource by name on every call; async is always
		// true, so no request runs on the caller's thread.
		http.httpPost(activity.getString(res("string", "libopevent_fortunewheel_url")),
				request.toString(), callback, true, onUiThread);
	}

	private static JSONObject read(String response) {
		try {
			return new JSONObject(response);
		} catch (JSONException e) {
			Log.e(TAG, "answer error : " + response);
			// An unparsable answer becomes an empty object, so the callers' opt lookups fall back
			// to their defaults.
			return new JSONObject();
		}
	}

	// this install's user id, made once
	private String userId() {
		// The id is kept in preferences named after TAG, so it survives restarts; clearing the
		// app's data makes a new one.
		SharedPreferences sp = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			// commit writes synchronously, so the new id is stored before any request sends it.
			sp.edit().putString("uid", uid).commit();
		}
		return uid;
	}

	private void show(String layout) {
		// Dismissing first means a page switch never leaves two dialogs stacked.
		if (dialog != null)
			dialog.dismiss();
		dialog = new Dialog(activity);
		dialog.setContentView(res("layout", layout));
		dialog.show();
	}

	private View view(String id) {
		// Returns null when the id is not in the current dialog's layout.
		return dialog.findViewById(res("id", id));
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	private int res(String type, String name) {
		// getIdentifier returns 0 when the name is missing from the app's package.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
}
