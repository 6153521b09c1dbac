/*
 * Receives ad lifecycle events as AdEvent objects through one callback.
 */
package cn.alletia.nga.common.adevent;

public interface IAdListener {
    void onAdEvent(AdEvent event);
}
