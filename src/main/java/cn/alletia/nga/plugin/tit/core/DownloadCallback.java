/*
 * Download callbacks passed to DownloadDelegate for WebView downloads; success and error are both
 * ignored, and the listener passed in is not kept.
 */
package cn.alletia.nga.plugin.tit.core;

import cn.alletia.nga.common.plugininterface.IDownloadListener;

final class DownloadCallback implements IDownloadListener {
    DownloadCallback(DownloadStartListener listener) {
    }

    @Override
    public final void downloadSuccess() {

        // ignore
    }

    @Override
    public final void downloadError() {

        // ignore
    }

}
