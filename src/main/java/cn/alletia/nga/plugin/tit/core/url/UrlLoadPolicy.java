/*
 * A fixed policy: shouldLoad always returns true and takes no input into account.
 */
package cn.alletia.nga.plugin.tit.core.url;

/**
 * Whether a link the ad page opens is loaded in the bridge's own web view.
 */
public final class UrlLoadPolicy {
    public static boolean shouldLoad() {
        return true;
    }
}
