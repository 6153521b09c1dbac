/*
 * Downloads an APK in the background to a fixed file in the public Downloads directory, following
 * HTTP redirects first and showing progress in a notification. Outcomes are integer codes: 0 for
 * started, 2 for success and 3 for failure. notifyResult posts each code to the main thread as a
 * DownloadResultNotifier and also sends it to an optional ResultReceiver. The notifier reads
 * context, savePath and listener directly, so savePath must be set before code 0 is sent.
 * createInstallIntent builds the Intent that opens the saved file.
 */
package cn.alletia.nga.common.task;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;

import cn.alletia.nga.common.plugininterface.IDownloadListener;
import cn.alletia.nga.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Package-private so DownloadResultNotifier can read context, savePath and listener.
     */
    Context context;
    String savePath;
    IDownloadListener listener;

    /**
     * Optional; when null, notifyResult only posts the notifier.
     */
    private ResultReceiver resultReceiver;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private int notificationId;

    public ApkDownloadTask(Context context, IDownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final Integer doInBackground(String... urls) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Current milliseconds cut to int give each task its own notification id, which every
        // progress update then reuses.
        notificationId = (int) System.currentTimeMillis();
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle("下载应用")
                .setSmallIcon(android.R.drawable.ic_dialog_info);

        Integer downloadResult;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only the first URL is used; redirects are resolved with HEAD requests before the
            // real GET.
            String url = resolveRedirects(urls[0]);
            URL u = new URL(url);

            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + "nga_game.apk";

            // Sent from the worker thread; notifyResult hands the notifier to the main looper, so
            // the start toast still shows on the UI thread.
            notifyResult(0);

            notificationBuilder.setContentTitle("nga_game.apk");

            connection = (HttpURLConnection) u.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Returns at once, but the finally block still disconnects, and onPostExecute then
                // reports code 3.
                return 3;
            }
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            // download the file
            input = connection.getInputStream();
            output = new FileOutputStream(savePath);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            int times = 0;
            // Reads in 4096-byte chunks until the stream ends; a read may return fewer bytes than
            // the buffer holds.
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so this
                    // null reaches no notifier and no code is sent.
                    return null;
                }
                total += count;
                output.write(data, 0, count);
                // Publishes on every 60th chunk and on the last byte, but only when the length is
                // known; -1 shows no progress. total is a long, so total*100 cannot overflow:
                // 500000 of 1000000 bytes gives 50.
                if (fileLength > 0 && (times % 60 == 0 || total == fileLength)) {
                    // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                }
                times++;
            }

            // Success is set only after the whole stream is written; any exception above gives 3
            // instead.
            downloadResult = 2;
        } catch (Exception e) {
            Logger.e(e.getMessage());
            downloadResult = 3;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return downloadResult;
    }

    /**
     * Follows 301 and 302 replies by reading Location and asking again. Redirects are turned off
     * so each hop is seen, and any other status ends the loop with the current URL. An IOException
     * also ends it and returns the last URL reached, which the download then uses.
     */
    private static String resolveRedirects(String path) {
        URL url = null;
        String ret = path;

        try {
            boolean bFinished = true;

            do {
                url = new URL(ret);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setInstanceFollowRedirects(false);
                // HEAD fetches only headers, so no body is transferred while probing.
                conn.setRequestMethod("HEAD");
                conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.23 Mobile Safari/537.36");
                conn.connect();

                if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                    bFinished = false;

                    ret = conn.getHeaderField("Location");
                } else {
                    bFinished = true;
                }

            } while (!bFinished);

        } catch (IOException e) {

        }

        return ret;
    }

    @Override
    protected final void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        // Exactly 100 shows the finished text; any other value shows the percentage, so 37 gives
        // "37%".
        if (progress[0] == 100) {
            notificationBuilder.setContentText("下载完成");
            notificationBuilder.setProgress(100, 100, false);
        } else {
            notificationBuilder.setContentText(progress[0] + "%");
            notificationBuilder.setProgress(100, progress[0], false);
        }

        // Reusing notificationId makes each update replace the same notification.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected final void onPostExecute(Integer result) {
        notifyResult(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The notifier is posted rather than run, so toasts and startActivity run on the main thread
     * whether the caller is the worker (code 0) or onPostExecute (2 or 3).
     */
    private void notifyResult(final int result) {

        // 主线程执行
        new Handler(Looper.getMainLooper()).post(new DownloadResultNotifier(this, result));

        if (this.resultReceiver != null) {
            // The code becomes the receiver's resultCode; the Bundle carries nothing.
            resultReceiver.send(result, new Bundle());
        }
    }

    public final void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    public static Intent createInstallIntent(File file) {
        Uri uri = Uri.fromFile(file);

        String filename = file.getName();
        // Takes the text after the last dot, so "nga_game.apk" gives "apk". A name with no dot
        // yields the whole name, since lastIndexOf returns -1.
        String ext = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

        String type;
        if ("apk".equals(ext)) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);

        return intent;
    }
}
