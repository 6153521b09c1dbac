/*
 * Holds the app id given at init and the package name, and answers the platform name and the OS
 * release for reports.
 */
package cn.alletia.nga.common.managers.status;

import android.content.Context;
import android.os.Build;

/**
 * What the SDK reports about the host app.
 */
public final class AppStatus {
    private final String appId;
    private final String packageName;

    public AppStatus(String appId, Context context) {
        this.appId = appId;
        this.packageName = context.getPackageName();
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Gives the package name, not a display label.
     */
    public String getAPPName() {
        return packageName;
    }

    public String getPlatform() {
        return "android";
    }

    public String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }
}
