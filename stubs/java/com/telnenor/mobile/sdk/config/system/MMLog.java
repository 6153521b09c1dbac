/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk.config.system;

import android.util.Log;

public final class MMLog {
    public static boolean DEBUG = false;

    public static void i(String msg) {
        if (DEBUG) {
            Log.i("MMU", msg);
        }
    }
}
