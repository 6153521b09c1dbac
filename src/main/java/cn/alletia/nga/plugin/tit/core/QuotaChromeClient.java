/*
 * Chrome client that grants more app cache storage whenever the limit is reached, on top of the
 * bridge's prompt handling.
 */
package cn.alletia.nga.plugin.tit.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebStorage;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public final class QuotaChromeClient extends BridgeChromeClient {

    public QuotaChromeClient(WebBridge webBridge) {
        super(webBridge);
    }

    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the required size; for example, 5 MB needed gives a 10 MB quota.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }
}
