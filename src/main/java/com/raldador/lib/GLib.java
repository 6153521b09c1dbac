/*
 * Static holders for the app and the current activity, shared across the library. getContext
 * prefers the Application and falls back to the activity when InitApplication was never called.
 */
package com.raldador.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldador.lib.util.CommUtils;

public class GLib {
	public static Activity activity = null;
	public static Application myApp = null;

	public static void InitApplication(Application app) {
		myApp = app;
	}

	public static Context getContext() {
		return myApp != null ? myApp : activity;
	}

	// 0 with no connection, else the connected network's type + 1 (1 mobile, 2 wifi, ...)
	public static int getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as offline.
		if (info == null || !info.isConnected())
			return 0;
		return info.getType() + 1;
	}

	public static String GetGameId() {
		Context context = getContext();
		// The game id comes from a string resource found by name in the app's own package, so each
		// app supplies its own value.
		return context.getString(CommUtils.getResString(
				context.getPackageName(), "glib_user_record_info_game_id"));
	}
}
