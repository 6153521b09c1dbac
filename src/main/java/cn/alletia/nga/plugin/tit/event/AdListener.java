/*
 * Receiver for ad events that WebBridge.dispatchEvent forwards when a listener is set.
 */
package cn.alletia.nga.plugin.tit.event;

public interface AdListener {
	void onEvent(BridgeAdEvent event);
}
