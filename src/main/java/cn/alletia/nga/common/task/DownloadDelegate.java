/*
 * Keeps one shared DownloadDelegate that runs at most one ApkDownloadTask at a time. It wraps the
 * caller's listener in a DownloadCallbackWrapper, which clears the downloading flag when the task
 * reports.
 */
package cn.alletia.nga.common.task;

import android.content.Context;
import android.os.Environment;

import cn.alletia.nga.common.plugininterface.IDownloadListener;

import java.io.File;

public class DownloadDelegate {

    /**
     * Set right after execute and cleared by DownloadCallbackWrapper; while true, download calls
     * are dropped and their listeners are never called.
     */
    boolean downloading = false;
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    public static DownloadDelegate instance;

    private ApkDownloadTask downloadTask;

    public static DownloadDelegate getInstance() {
        if (DownloadDelegate.instance == null) {
            DownloadDelegate.instance = new DownloadDelegate();
        }
        return DownloadDelegate.instance;
    }

    public void download(Context context, String url, IDownloadListener listener) {
        if (!downloading) {
            // Same path ApkDownloadTask writes to, so the wrapper deletes the right file on
            // failure.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + "nga_game.apk";

            File file = new File(savePath);

            IDownloadListener downloadCallback = new DownloadCallbackWrapper(this, listener, file);

            downloadTask = new ApkDownloadTask(context, downloadCallback);
            downloadTask.setResultReceiver(null);
            downloadTask.execute(url);

            downloading = true;
        }
    }
}
