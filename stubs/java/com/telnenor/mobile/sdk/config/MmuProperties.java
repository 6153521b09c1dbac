/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

public class MmuProperties {
    public enum ACCT {
        VIEW, DATA
    }

    final Activity activity;
    final String soltId;
    ACCT acct;

    MmuProperties(Activity activity, String soltId) {
        this.activity = activity;
        this.soltId = soltId;
    }

    public void setAcct(ACCT acct) {
        this.acct = acct;
    }
}
