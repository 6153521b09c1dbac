/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenor.listener.MMUListener;

public class BannerProperties extends MmuProperties {
    final ViewGroup container;
    MMUListener listener;
    TextView adView;
    private final Controller controller = new Controller();

    public BannerProperties(Activity activity, String soltId, ViewGroup container) {
        super(activity, soltId);
        this.container = container;
    }

    public void setStretch(boolean stretch) {
    }

    public void setManualRefresh(boolean manual) {
    }

    public void setMMUListener(MMUListener listener) {
        this.listener = listener;
    }

    public Controller getController() {
        return controller;
    }

    /** Called by MMUSDK.attach: puts a plain ad view in the container and reports it. */
    public void attach() {
        listener.onInitFinish();
        listener.onRequestAd();
        adView = new TextView(activity);
        adView.setText("AD " + soltId);
        container.addView(adView);
        listener.onReceiveAd(container);
    }

    /** Shows, hides and closes the banner view that attach put in the container. */
    public final class Controller {
        public void show() {
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        }

        public void close() {
            if (adView != null && listener.onCloseAd()) {
                container.removeView(adView);
                adView = null;
            }
        }

        public void onBackPressed() {
            close();
        }
    }
}
