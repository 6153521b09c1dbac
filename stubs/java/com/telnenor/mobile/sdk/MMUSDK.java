/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.mobile.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MMUFeedProperties;
import com.telnenor.mobile.sdk.config.WelcomeProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;

/** Serves every request with one plain ad of its own and answers through the listener it was given. */
public class MMUSDK {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;

    public void init(Application application) {
        this.application = application;
        MMLog.i("init " + application.getPackageName());
    }

    public void attach(BannerProperties bp) {
        bp.attach();
    }

    public void attach(InsertProperties ip) {
        ip.attach();
    }

    public void attach(MMUFeedProperties fp) {
        fp.attach();
    }

    public void attach(WelcomeProperties wp) {
        wp.attach(handler);
    }
}
