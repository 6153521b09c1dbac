/*
 * Tests the tit video ad. newDelegate() clears VideoAdDelegate's static instance before each test.
 * attach() inits, attaches NGAVideoProperties and waits for the controller. open() also sets the
 * network, registers a 3000 ms clip for video.mp4 with ShadowMediaPlayer, and builds the
 * VideoAdActivity the SDK started. The listener appends names to calls and called() looks them up.
 * Tests step the main looper by set times to follow the countdown, wait for listener calls and
 * server records that arrive from other threads, and destory() runs after each.
 */
package cn.alletia.nga.plugin.tit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.alletia.nga.NGASDKTest;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.message.MessageWhatSet;
import cn.alletia.nga.plugin.tit.TitSetup;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.router.NGASDKFactory;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.AdServer;
import stubs.server.TitAdServer;

/** The video ad from attach: its activity, playback, countdown, report, end page and the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest {
    /**
     * StringBuffer is synchronized, so names appended from other threads are seen by the test
     * thread that waits on them.
     */
    private final StringBuffer calls = new StringBuffer();
    private NGAVideoProperties p;

    @Before
    public void newDelegate() throws Exception {
        // The delegate is kept in a static field; each test stands for a fresh process.
        Field instance = VideoAdDelegate.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void destory() {
        // Assumes the test called attach; p is null otherwise.
        p.getmController().destory();
    }

    private boolean called(String name) {
        // Matching the name with its trailing space keeps a search for fail6 from matching
        // fail605.
        return calls.indexOf(name + " ") >= 0;
    }

    private void attach(String posId) throws Exception {
        Activity activity = TitSetup.start();
        p = new NGAVideoProperties(activity, TitSetup.APP_ID, posId);
        p.setListener(new NGAVideoListener() {
            public void onVideoError() { calls.append("error "); }
            public void onNGAGetADError() { calls.append("noAd "); }
            public void onAdLoadFail(int errorCode) { calls.append("fail" + errorCode + " "); }
            public void onAdDismissed() { calls.append("dismissed "); }
            public void onAdCompleted() { calls.append("completed "); }
        });
        NGASDKFactory.getNGASDK().attach(p);
        NGASDKTest.await(() -> p.getmController() != null);
    }

    private VideoAdActivity open(String posId, boolean wifi) throws Exception {
        attach(posId);
        TitSetup.wifi(wifi);
        // MediaInfo(3000, 0) gives the clip a 3000 ms duration, which drives the 3 s countdown
        // below; it has to be registered before the activity prepares the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdServer.BASE + "video.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The SDK starts VideoAdActivity itself. The intent it sent is taken and run here by hand
        // so the test holds the instance.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoAdActivity.class, intent).setup().get();
    }

    @Test
    public void theVideoPlaysCountsDownReportsAndShowsTheEndPage() throws Exception {
        final VideoAdActivity a = open("tit-video", true);
        // Waits until the end-page web view exists and the label shows 3 s; each second of idling
        // then takes one off.
        NGASDKTest.await(() -> a.webView != null && "广告 3s".equals(a.adTextView.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("广告 2s", a.adTextView.getText().toString());
        // Two more seconds end the 3000 ms clip, which is then reported both to the listener and
        // to TitAdServer.FEEDBACK with id v-tit-video.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        NGASDKTest.await(() -> called("completed") && TitAdServer.FEEDBACK.contains("id=v-tit-video"));
        // When playback is done, the end page's web view sits in rootLayout and shows the template
        // with type=301.
        assertSame(a.rootLayout, a.webView.getParent());
        assertEquals(AdServer.BASE + "template.html?appkey=app1&placementId=tit-video&type=301&hasClose=0",
                shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void offWifiThePlayWaitsForConsent() throws Exception {
        final VideoAdActivity a = open("tit-video", false);
        // Off Wi-Fi a dialog asks first. A second of idling leaves the position at 0, and only
        // after the positive click does playback advance.
        NGASDKTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, a.mediaPlayer.getCurrentPosition());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(a.mediaPlayer.getCurrentPosition() > 0);
    }

    @Test
    public void closingDismissesTheAd() throws Exception {
        VideoAdActivity a = open("tit-video", true);
        // The close button finishes the activity, and dismissed reaches the listener possibly
        // later, hence the wait.
        a.closeButton.performClick();
        assertTrue(a.isFinishing());
        NGASDKTest.await(() -> called("dismissed"));
    }

    @Test
    public void aFailedBidIsReported() throws Exception {
        open("tit-video-none", true);
        // tit-video-none has no ad, which gives onAdLoadFail(605) and a dialog with a message for
        // the user.
        NGASDKTest.await(() -> called("fail605") && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("暂时没有广告哟，请稍后尝试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void destoryStopsTheListenerAndALaterAdHasItsOwn() throws Exception {
        attach("tit-video");
        p.getmController().destory();
        final StringBuffer probe = new StringBuffer();
        MessageWhatSet whats = new MessageWhatSet();
        whats.addWhat(2);
        // The probe proves message 2 was dispatched, yet completed is absent, so the destoryed
        // ad's listener no longer hears it.
        MessageManager.getInstance().addListener(msg -> probe.append("2"), whats);
        MessageManager.getInstance().dispatchEmpty(2);
        NGASDKTest.await(() -> probe.length() > 0);
        assertFalse(called("completed"));
        // A new attach brings its own listener, which does answer message 2 with completed.
        attach("tit-video");
        MessageManager.getInstance().dispatchEmpty(2);
        NGASDKTest.await(() -> called("completed"));
    }
}
