/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;
import android.view.ViewGroup;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUWelcomeListener;

public class WelcomeProperties extends MmuProperties {
    final long minTime;
    final long maxTime;
    final MMUWelcomeListener listener;
    ViewGroup container;

    public WelcomeProperties(Activity activity, String soltId, long minTime, long maxTime, MMUWelcomeListener listener) {
        super(activity, soltId);
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.listener = listener;
    }

    public void setWelcomeContainer(ViewGroup container) {
        this.container = container;
    }

    /** Called by MMUSDK.attach: shows a plain ad in the container for maxTime, then closes it. */
    public void attach(Handler handler) {
        final TextView adView = new TextView(activity);
        adView.setText("AD " + soltId);
        listener.onRequestAdSuccess(new MMUAdInfo(adView.getText().toString()));
        container.addView(adView);
        listener.onWelcomeSucceed();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                listener.onWelcomeClose();
            }
        }, maxTime);
    }
}
