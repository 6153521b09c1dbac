/*
 * Runs a tit interstitial through the SDK. attach() builds NGAInsertProperties, attaches them, and
 * reads the InterstitialAd and its webView from the controller. The listener is part of the flow:
 * onInitFinish calls show(true) and onInterstitialCloseAd calls close(), so the events pushed
 * through the page bridge open and shut the dialog on their own. close() after each test tears the
 * ad down, and the tests check the dialog's state, the order of listener calls, and the codes
 * carried by failure events.
 */
package cn.alletia.nga.plugin.tit.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;

import cn.alletia.nga.NGASDKTest;
import cn.alletia.nga.common.adevent.AdEvent;
import cn.alletia.nga.plugin.tit.TitSetup;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.router.NGASDKFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AdServer;

/** The tit interstitial from attach to close, as the app drives it. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Listener calls in order, each followed by a space.
     */
    private final StringBuilder calls = new StringBuilder();
    private NGAInsertProperties p;
    private InterstitialAd ad;
    private WebView web;

    @Before
    public void attach() throws Exception {
        p = new NGAInsertProperties(TitSetup.start(), TitSetup.APP_ID, "tit-insert", null);
        p.setListener(new NGAInsertListener() {
            public boolean onInterstitialClickCloseButton() { return false; }
            public void onShowInterstitialScreen() { calls.append("shown "); }
            public boolean onInterstitialStaleDated() { return false; }
            public void onInterstitialRealClickAd() { }
            // Closes from inside the close callback, as an app would; the back test checks this is
            // still reported only once.
            public void onInterstitialCloseAd(boolean auto) { calls.append("closed "); p.getmController().close(); }
            public void onInterstitialClickAd() { }
            // show(true) runs as soon as init finishes, so AdLoadSucc alone is enough to open the
            // dialog.
            public void onInitFinish() { calls.append("init "); p.getmController().show(true); }
            public void onNGAGetADError() { }
        });
        NGASDKFactory.getNGASDK().attach(p);
        NGASDKTest.await(() -> p.getmController() != null);
        ad = (InterstitialAd) TitSetup.field(p.getmController(), "interstitialAd");
        web = (WebView) TitSetup.field(ad, "webView");
    }

    @After
    public void close() {
        // Also runs after tests that have already closed or destroyed the ad.
        p.getmController().close();
    }

    @Test
    public void theAdLoadsShowsInADialogAndCloses() {
        // This placement loads with type=6 and hasClose=1.
        assertEquals(AdServer.BASE + "template.html?appkey=app1&placementId=tit-insert&type=6&hasClose=1",
                shadowOf(web).getLastLoadedUrl());
        // The URL is replaced before the load event, and about:blank is still the last URL
        // afterwards, so the event does not load the template again.
        web.loadUrl("about:blank");
        TitSetup.adEvent(web, "AdLoadSucc");
        assertEquals("init ", calls.toString());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The web view's root is the dialog's decor view, so the view has been moved into the
        // dialog.
        assertSame(dialog.getWindow().getDecorView(), web.getRootView());
        TitSetup.adEvent(web, "AdReady");
        TitSetup.adEvent(web, "AdClosed");
        // AdClosed's dismissal is posted to the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // shown arrives only with AdReady, and closed with AdClosed.
        assertEquals("init shown closed ", calls.toString());
        // After closing, the activity's requested orientation is UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, p.getActivity().getRequestedOrientation());
    }

    @Test
    public void destroyWhileShowingClosesTheDialog() throws Exception {
        TitSetup.adEvent(web, "AdLoadSucc");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Destroying while shown dismisses the dialog and clears the private isShowing flag.
        ad.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse((Boolean) TitSetup.field(ad, "isShowing"));
    }

    @Test
    public void backClosesTheDialogAndIsReportedOnce() {
        TitSetup.adEvent(web, "AdLoadSucc");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back dismisses the dialog and reports a single closed. A later show(true) opens a dialog
        // again, so the ad stays usable after back.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("init closed ", calls.toString());
        p.getmController().show(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLoadFailureCarriesItsErrorCode() {
        final List<AdEvent> events = new ArrayList<>();
        // Collects the ad's own events directly from the InterstitialAd.
        ad.setAdListener(events::add);
        TitSetup.adEvent(web, "AdLoadFail");
        // The same failure with empty data comes through with 603 in place of a missing errorCode.
        TitSetup.nga(web, "adEvent", "{\"type\":\"AdLoadFail\",\"data\":{}}");
        assertEquals(1, events.get(0).getType());
        assertEquals(501, events.get(0).getParas()[0]);
        assertEquals(603, events.get(1).getParas()[0]);
        // Failures before init make no call on the app's listener.
        assertEquals("", calls.toString());
    }
}
