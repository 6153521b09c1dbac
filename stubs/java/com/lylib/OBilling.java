/* Stand-in for the billing library: init keeps the activity; no payment is made here, so nothing is ever paid. */
package com.lylib;

import android.app.Activity;
import android.util.Log;

public class OBilling {
	static Activity activity;

	public static void init(Activity a) {
		activity = a;
		Log.i("OBilling", "init " + a.getClass().getSimpleName() + ", unpaid");
	}
}
