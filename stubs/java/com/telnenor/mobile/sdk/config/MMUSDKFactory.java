/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.telnenor.mobile.sdk.MMUSDK;

import java.util.ArrayList;
import java.util.List;

public final class MMUSDKFactory {
    private static final MMUSDK sdk = new MMUSDK();
    private static final List<Class<? extends Activity>> activities = new ArrayList<>();

    public static MMUSDK getMMUSDK() {
        return sdk;
    }

    /** Keeps the app's activity classes, which the real SDK would show its ads over. */
    public static void registerAcvitity(Class<? extends Activity> clazz) {
        activities.add(clazz);
    }
}
