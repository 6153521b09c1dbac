/* Stand-in for the native game side: keeps and logs what native code would receive. */
package com.a5game.lib.cpp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AndroidJniHelper {
	public static final List<String> received = new ArrayList<String>();

	static void receive(String call) {
		received.add(call);
		Log.i("AndroidJniHelper", call);
	}

	public static void LuckyDrawPrize(int type, int num) {
		receive("LuckyDrawPrize(" + type + "," + num + ")");
	}

	public static void UCPayCallBack(boolean succ) {
		receive("UCPayCallBack(" + succ + ")");
	}
}
