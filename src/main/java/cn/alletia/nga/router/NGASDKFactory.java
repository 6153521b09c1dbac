/*
 * Lazily makes one NGASDK; synchronized, so threads calling at the same moment still share a
 * single instance.
 */
package cn.alletia.nga.router;

import cn.alletia.nga.NGASDK;

public final class NGASDKFactory {
    private static NGASDK sdk;

    public static synchronized NGASDK getNGASDK() {
        if (sdk == null) {
            sdk = new NGASDK();
        }
        return sdk;
    }
}
