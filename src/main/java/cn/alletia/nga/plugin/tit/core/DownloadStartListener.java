/*
 * Starts WebView-triggered downloads through DownloadDelegate, but only while the device reports
 * Wi-Fi.
 */
package cn.alletia.nga.plugin.tit.core;

import android.webkit.DownloadListener;

import cn.alletia.nga.common.managers.status.DeviceStatus;
import cn.alletia.nga.common.managers.status.NetworkType;
import cn.alletia.nga.common.task.DownloadDelegate;

final class DownloadStartListener implements DownloadListener {
    private WebBridge webBridge;

    DownloadStartListener(WebBridge webBridge) {
        this.webBridge = webBridge;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        // Only download over Wi-Fi
        DeviceStatus deviceStatus = this.webBridge.getDeviceStatus();
        // getDeviceStatus returns whatever setDeviceStatus stored, so it must be set before a
        // download starts or this line throws.
        NetworkType networkType = deviceStatus.getNetworkType();
        // On any other network type the download request is dropped without notice.
        if (networkType == NetworkType.WIFI) {
            DownloadDelegate.getInstance().download(this.webBridge.context, url, new DownloadCallback(this));
        }

    }
}
