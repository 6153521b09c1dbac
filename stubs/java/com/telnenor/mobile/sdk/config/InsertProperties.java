/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.telnenor.listener.MMUInterstitialListener;

public class InsertProperties extends MmuProperties {
    MMUInterstitialListener listener;
    private Dialog dialog;
    private final Controller controller = new Controller();

    public InsertProperties(Activity activity, String soltId) {
        super(activity, soltId);
    }

    public void setShowMask(boolean showMask) {
    }

    public void setCanThrough(boolean canThrough) {
    }

    public void setManualRefresh(boolean manual) {
    }

    public void setMMUInterstitialListener(MMUInterstitialListener listener) {
        this.listener = listener;
    }

    public Controller getController() {
        return controller;
    }

    /** Called by MMUSDK.attach: the ad is ready to show. */
    public void attach() {
        listener.onInitFinish();
    }

    /** Puts the interstitial on screen as a dialog and takes it away. */
    public final class Controller {
        public void show(Boolean useAnimation) {
            if (dialog == null) {
                dialog = new Dialog(activity);
                TextView ad = new TextView(activity);
                ad.setText("AD " + soltId);
                dialog.setContentView(ad);
            }
            dialog.show();
            listener.onShowInterstitialScreen();
        }

        public void close() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                listener.onInterstitialCloseAd(false);
            }
        }

        public void cancel() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
