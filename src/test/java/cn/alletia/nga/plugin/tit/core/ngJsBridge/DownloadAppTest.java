/*
 * Exercises JSBridgeProvider's downloadApp through an attached banner's web view. download() asks
 * for app.apk with a mark in data, and statPosted() scans AdServer.STATS for a report carrying
 * that mark, which the tests treat as the sign the flow has finished. On Wi-Fi the file lands in
 * the public Downloads folder, a notification is posted and an install intent is started. Off
 * Wi-Fi a confirmation dialog must be accepted before anything is written.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.alletia.nga.NGASDKTest;
import cn.alletia.nga.plugin.tit.TitSetup;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.router.NGASDKFactory;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.AdServer;

/** An ad page's downloadApp: the app's file saved, shown in a notification, offered for install, reported. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAppTest {
    /**
     * The target path is fixed; attach() deletes it so a file left by an earlier test cannot make
     * exists() or length() pass.
     */
    private final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "nga_game.apk");
    private Activity activity;
    private WebView web;

    @Before
    public void attach() throws Exception {
        activity = TitSetup.start();
        FrameLayout container = new FrameLayout(activity);
        NGABannerProperties p = new NGABannerProperties(activity, TitSetup.APP_ID, "tit-download", container);
        NGASDKFactory.getNGASDK().attach(p);
        NGASDKTest.await(() -> p.getmController() != null);
        web = (WebView) TitSetup.field(container.getChildAt(0), "webView");
        apk.delete();
    }

    private void download(String mark) {
        // The mark is nested in data so each test can tell its own posted stat apart.
        TitSetup.nga(web, "downloadApp", "{\"url\":\"" + AdServer.BASE + "app.apk\",\"data\":{\"mark\":\"" + mark + "\"}}");
    }

    private static boolean statPosted(String mark) {
        // Iterates under STATS's monitor, which only keeps the scan consistent if code adding to
        // the list locks the same object.
        synchronized (AdServer.STATS) {
            for (JSONObject stat : AdServer.STATS) {
                if (mark.equals(stat.optString("mark"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void onWifiTheAppIsSavedShownOfferedAndReported() throws Exception {
        TitSetup.wifi(true);
        download("wifi");
        // The test waits for the stat, then relies on the file, the notification and the install
        // intent all being in place by then.
        NGASDKTest.await(() -> statPosted("wifi"));
        assertTrue(apk.length() > 0);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted must be the download's.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("下载完成", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent points at the saved file by file URI, with the APK MIME type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void offWifiItAsksFirst() throws Exception {
        TitSetup.wifi(false);
        download("asked");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载确认", shadowOf(dialog).getTitle().toString());
        // Nothing is written until the positive button is clicked.
        assertFalse(apk.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before waiting for the report.
        shadowOf(Looper.getMainLooper()).idle();
        NGASDKTest.await(() -> statPosted("asked"));
        assertTrue(apk.exists());
    }
}
