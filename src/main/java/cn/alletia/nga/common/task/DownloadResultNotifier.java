/*
 * Runs on the main thread and turns an ApkDownloadTask result code into feedback. Code 0 shows a
 * start toast. Code 2 shows success, opens the installer for the saved file and calls the task's
 * listener. Code 3 shows a failure toast and calls downloadError. Other codes do nothing.
 */
package cn.alletia.nga.common.task;

import android.content.Intent;
import android.widget.Toast;

import java.io.File;

final class DownloadResultNotifier implements Runnable {

    private ApkDownloadTask task;
    private int status;

    DownloadResultNotifier(ApkDownloadTask task, int status) {
        this.task = task;
        this.status = status;
    }

    @Override
    public final void run() {
        switch (status) {
            // 下载开始
            case 0:
                Toast.makeText(task.context, "开始下载", Toast.LENGTH_SHORT).show();
                break;

            // 下载成功
            case 2:
                Toast.makeText(task.context, "下载成功", Toast.LENGTH_SHORT).show();
                // Only a finished download has a saved file to install.
                Intent intent = ApkDownloadTask.createInstallIntent(new File(task.savePath));
                // Opens the installer before the listener is told of success, so a
                // DownloadCallbackWrapper clears the downloading flag only after this.
                task.context.startActivity(intent);
                task.listener.downloadSuccess();
                break;

            // 下载失败
            case 3:
                Toast.makeText(task.context, "下载失败", Toast.LENGTH_LONG).show();
                task.listener.downloadError();
                break;

            default:
                break;
        }
    }
}
