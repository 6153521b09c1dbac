/*
 * Wraps a caller's IDownloadListener so that DownloadDelegate's downloading flag is cleared on
 * either outcome before the caller hears of it. This lets the next download start.
 */
package cn.alletia.nga.common.task;

import cn.alletia.nga.common.plugininterface.IDownloadListener;

import java.io.File;

final class DownloadCallbackWrapper implements IDownloadListener {

    private DownloadDelegate delegate;
    private IDownloadListener listener;

    private File file;

    DownloadCallbackWrapper(DownloadDelegate delegate, IDownloadListener listener, File file) {
        this.delegate = delegate;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public final void downloadSuccess() {
        delegate.downloading = false;
        listener.downloadSuccess();
    }

    @Override
    public final void downloadError() {
        // Removes the file at the fixed save path before the failure is reported.
        file.delete();
        delegate.downloading = false;

        listener.downloadError();
    }
}
