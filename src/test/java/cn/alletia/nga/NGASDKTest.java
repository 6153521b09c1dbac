/*
 * Drives the SDK end to end under Robolectric: each test starts the stub server, inits through
 * Inits.initAndWait, attaches ad properties, then waits for listener callbacks and for stats the
 * server records. Listeners report by appending names to one shared StringBuilder, which called()
 * searches, so a test can wait on callbacks that arrive from other threads. await polls a
 * condition while draining the main looper, because work posted to the main thread runs only when
 * the looper is idled. statReached scans the stats AdServer has collected for one position.
 */
package cn.alletia.nga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.init.Inits;
import cn.alletia.nga.common.plugininterface.IDownloadListener;
import cn.alletia.nga.common.task.ApkDownloadTask;
import cn.alletia.nga.properties.NGAAdInfo;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAFeedListener;
import cn.alletia.nga.properties.NGAFeedProperties;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.router.NGASDKFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AdServer;
import stubs.server.StubServer;

/** NGASDK.init and attach as the app calls them, against the ad-server stand-in and the afp plug-in; an app download. */
@RunWith(RobolectricTestRunner.class)
public class NGASDKTest {
    /**
     * The app id every test inits with; statReached also requires it in each stat it counts.
     */
    static final String APP_ID = "app1";
    /**
     * Space-separated names of the callbacks seen so far; every read and append locks it so the
     * test thread and callback threads see one another's writes.
     */
    private final StringBuilder calls = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        // setup() takes the activity through create, start and resume, so the ad properties get a
        // live activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Tries up to 400 times with 25 ms sleeps, about 10 seconds in all, idling the main looper
     * each round so posted main-thread work can run; the final assertion fails the test if the
     * condition never held.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A substring search, so a name matches wherever it appears in the recorded text, including
     * inside a longer name.
     */
    private boolean called(String name) {
        synchronized (calls) {
            return calls.indexOf(name) >= 0;
        }
    }

    private void call(String name) {
        synchronized (calls) {
            calls.append(name).append(' ');
        }
    }

    /**
     * True only when one stat carries this position, this stat type, APP_ID, the soId "so-" plus
     * the position (so "so-insert1" for insert1) and platform "afp"; a missing statType reads as
     * -1 and so never matches. The list is locked while iterated because the server adds to it
     * from its own threads.
     */
    private static boolean statReached(String posId, int statType) {
        synchronized (AdServer.STATS) {
            for (JSONObject stat : AdServer.STATS) {
                if (posId.equals(stat.optString("posId")) && stat.optInt("statType", -1) == statType
                        && APP_ID.equals(stat.optString("appId")) && ("so-" + posId).equals(stat.optString("soId"))
                        && "afp".equals(stat.optString("platformId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void initRunsTheChainToDone() throws Exception {
        assertEquals(6, Inits.initAndWait(APP_ID));
        assertTrue(SdkManager.getInstance().isInitialized());
        assertEquals(AdServer.BASE + "template.html", SdkManager.getInstance().getSm().getString("t_url"));
        assertEquals(AdServer.BASE + "apollo.7z", SdkManager.getInstance().getSm().getString("apolloLibUrl"));
    }

    @Test
    public void initWithEmptyAppIdFailsAtOnce() throws Exception {
        // An empty app id ends init with what 7 and leaves the SDK uninitialized.
        assertEquals(7, Inits.initAndWait(""));
        assertFalse(SdkManager.getInstance().isInitialized());
    }

    @Test
    public void insertReachesTheAppAndReportsItsActions() throws Exception {
        assertEquals(6, Inits.initAndWait(APP_ID));
        final NGAInsertProperties p = new NGAInsertProperties(activity, APP_ID, "insert1", null);
        p.setListener(new NGAInsertListener() {
            public void onShowInterstitialScreen() { call("show"); }
            public boolean onInterstitialStaleDated() { return false; }
            public void onInterstitialRealClickAd() { }
            public void onInterstitialCloseAd(boolean hadClicked) { call("closed"); }
            public boolean onInterstitialClickCloseButton() { return false; }
            public void onInterstitialClickAd() { }
            public void onInitFinish() { call("init"); }
            public void onNGAGetADError() { call("error"); }
        });
        // The controller arrives through this callback; getmController() is used only after it has
        // been called.
        p.setController(() -> call("controller"));
        NGASDKFactory.getNGASDK().attach(p);
        // Once onInitFinish has come, the controller must already have been delivered, so the next
        // check needs no wait.
        await(() -> called("init"));
        assertTrue(called("controller"));
        // show reaches onShowInterstitialScreen synchronously, since the check right after does
        // not wait.
        p.getmController().show(true);
        assertTrue(called("show"));
        // Both stat types 4 and 5 for this position must reach the server before the test closes
        // the ad.
        await(() -> statReached("insert1", 4) && statReached("insert1", 5));
        p.getmController().close();
        assertTrue(called("closed"));
    }

    @Test
    public void bannerFeedAndWelcomeReachTheirListeners() throws Exception {
        assertEquals(6, Inits.initAndWait(APP_ID));
        // The banner's ad view is added into this container; its child count shows the view coming
        // and going.
        FrameLayout container = new FrameLayout(activity);
        NGABannerProperties banner = new NGABannerProperties(activity, APP_ID, "banner1", container);
        banner.setListener(new NGABannerListener() {
            public void onInitFinish() { }
            public void onRequestAd() { }
            public void onRealClickAd() { }
            public void onReceiveAd(ViewGroup adView) { call("banner"); }
            public void onFailedReceiveAd() { }
            public void onClickAd() { }
            public boolean onCloseAd() { call("bannerClosed"); return true; }
        });
        banner.setController(() -> call("bannerController"));
        NGAFeedProperties feed = new NGAFeedProperties(activity, APP_ID, "feed1");
        feed.setListener(new NGAFeedListener() {
            public void onRequestFeedAdSuccess(String adUnitId, List<NGAAdInfo> adInfos) {
                call("feed" + adInfos.size());
            }
            public void onRequestFeedAdFail(String adUnitId, int errorCode) { }
            public void onClicked(String adUnitId) { }
        });
        FrameLayout welcomeContainer = new FrameLayout(activity);
        NGAWelcomeProperties welcome = new NGAWelcomeProperties(activity, APP_ID, "welcome1", welcomeContainer);
        welcome.setListener(new NGAWelcomeListener() {
            public void onRequestAdSuccess() { call("welcome"); }
            public void onWelcomeClickAd() { }
            public void onWelcomeRealClickAd() { }
            public void onWelcomeError(String error) { }
            public void onWelcomeSucceed() { }
            public void onWelcomeClose() { call("welcomeClosed"); }
        });
        NGASDKFactory.getNGASDK().attach(banner);
        NGASDKFactory.getNGASDK().attach(feed);
        NGASDKFactory.getNGASDK().attach(welcome);
        // "feed1" means the feed listener received a list of exactly one ad, since it records
        // "feed" plus the list size.
        await(() -> called("banner") && called("feed1") && called("welcome"));
        assertTrue(called("bannerController"));
        assertEquals(1, container.getChildCount());
        // Closing goes through onCloseAd, which returns true here, and the banner view is then
        // gone from its container.
        banner.getmController().close();
        assertTrue(called("bannerClosed"));
        assertEquals(0, container.getChildCount());
        // The welcome view sits in its container until the main looper's clock is advanced three
        // seconds, which runs its delayed close.
        assertEquals(1, welcomeContainer.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(called("welcomeClosed"));
        // Feed and banner must each report stat types 4 and 5 to the server.
        await(() -> statReached("feed1", 4) && statReached("feed1", 5)
                && statReached("banner1", 4) && statReached("banner1", 5));
    }

    @Test
    public void aDownloadOfAMalformedUrlReportsAnError() throws Exception {
        // A string that is not a URL must end in downloadError, not in a thrown exception.
        new ApkDownloadTask(activity, new IDownloadListener() {
            public void downloadSuccess() { call("downloaded"); }
            public void downloadError() { call("downloadError"); }
        }).execute("not a url");
        await(() -> called("downloadError"));
    }

    @Test
    public void aPositionTheServerRefusesGetsAnError() throws Exception {
        assertEquals(6, Inits.initAndWait(APP_ID));
        // An empty position id makes the server refuse the request, so only onNGAGetADError fires
        // and onInitFinish never does.
        NGAInsertProperties p = new NGAInsertProperties(activity, APP_ID, "", null);
        p.setListener(new NGAInsertListener() {
            public void onShowInterstitialScreen() { }
            public boolean onInterstitialStaleDated() { return false; }
            public void onInterstitialRealClickAd() { }
            public void onInterstitialCloseAd(boolean hadClicked) { }
            public boolean onInterstitialClickCloseButton() { return false; }
            public void onInterstitialClickAd() { }
            public void onInitFinish() { call("init"); }
            public void onNGAGetADError() { call("error"); }
        });
        NGASDKFactory.getNGASDK().attach(p);
        await(() -> called("error"));
        assertFalse(called("init"));
    }
}
