/*
 * Runs once when the process starts, before the activity is created. It calls the wrapper's
 * onCreate, initialises GLib, then initialises the ad SDK and registers BbrabbitActivity with it.
 */
package com.dalbeza.bbrabbit;

import android.content.Context;

import cn.alletia.nga.router.NGASDKFactory;

import com.raldador.lib.GLib;
import com.unicom.shield.UnicomApplicationWrapper;

public class BbrabbitApplication extends UnicomApplicationWrapper {
    @Override
    public void onCreate() {
        super.onCreate();
        GLib.InitApplication(this);
        NGASDKFactory.getNGASDK().init(this, "YOUR_NGA_APP_ID");
        NGASDKFactory.getNGASDK().registerAcvitity(BbrabbitActivity.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
