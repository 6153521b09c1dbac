/*
 * Static hooks that the game activity calls at each lifecycle step. onCreate must come first,
 * because aboutGameVersionName reads GLib.activity.
 */
package com.a5game.lib.cpp;

import android.app.Activity;
import android.util.Log;

import com.raldador.lib.GLib;

/**
 * The library's side of the game activity's lifecycle: onCreate makes the activity GLib's, and
 * state follows the activity's calls.
 */
public class GLibCpp {
	/**
	 * The last lifecycle step seen, "none" before onCreate; each step overwrites it and logs it
	 * under the tag GLibCpp.
	 */
	static String state = "none";

	public static void onCreate(Activity activity) {
		GLib.activity = activity;
		setState("created");
	}

	public static void onStart() {
		setState("started");
	}

	public static void onResume() {
		setState("resumed");
	}

	public static void onPause() {
		setState("paused");
	}

	public static void onStop() {
		setState("stopped");
	}

	public static void onDestroy() {
		setState("destroyed");
	}

	static void setState(String s) {
		state = s;
		Log.i("GLibCpp", s);
	}

	/** The app's versionName, or "" when the package lookup fails. */
	public static String aboutGameVersionName() {
		try {
			// Any failure, including a null GLib.activity before onCreate, is caught and gives the
			// empty string.
			return GLib.activity.getPackageManager().getPackageInfo(GLib.activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
