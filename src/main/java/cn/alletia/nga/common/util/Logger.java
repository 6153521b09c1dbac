/*
 * Writes every message at error level under the tag "NGASDK". The two-argument form puts its own
 * tag and a colon in front of the message, e.g. "PolicyInitStep: ...".
 */
package cn.alletia.nga.common.util;

import android.util.Log;

/**
 * SDK log, written under one tag.
 */
public final class Logger {
    private static final String TAG = "NGASDK";

    private Logger() {
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
