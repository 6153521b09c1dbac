/*
 * Object that every BridgeWebView registers as the page-visible JavaScript interface named AD_SDK.
 */
package cn.alletia.nga.plugin.tit.core;

final class AdSdkBridge {

    AdSdkBridge(BridgeWebView webView) {
    }
}
