/*
 * Drives a tit banner through the SDK. attach() inits, attaches NGABannerProperties to a
 * FrameLayout, waits for the controller, then takes the BannerView added as the container's first
 * child and its private webView. The tests push ad events through the page bridge and check the
 * URL loaded, the banner's visibility, where the web view sits, and the order of listener calls
 * recorded in calls.
 */
package cn.alletia.nga.plugin.tit.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.alletia.nga.NGASDKTest;
import cn.alletia.nga.plugin.tit.TitSetup;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.router.NGASDKFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AdServer;

/** The tit banner from attach to close. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    /**
     * Listener calls are appended in order, each followed by a space, so a test can compare the
     * whole sequence as one string.
     */
    private final StringBuilder calls = new StringBuilder();
    private NGABannerProperties p;
    private BannerView banner;
    private WebView web;

    @Before
    public void attach() throws Exception {
        FrameLayout container = new FrameLayout(TitSetup.start());
        p = new NGABannerProperties((android.app.Activity) container.getContext(), TitSetup.APP_ID, "tit-banner", container);
        p.setListener(new NGABannerListener() {
            public void onInitFinish() { calls.append("ready "); }
            public void onRequestAd() { }
            public void onRealClickAd() { }
            public void onReceiveAd(ViewGroup adView) { calls.append("received "); }
            public void onFailedReceiveAd() { calls.append("failed "); }
            public void onClickAd() { }
            public boolean onCloseAd() { return true; }
        });
        NGASDKFactory.getNGASDK().attach(p);
        // attach returns before the controller exists; once await sees it set, the banner view is
        // in the container.
        NGASDKTest.await(() -> p.getmController() != null);
        banner = (BannerView) container.getChildAt(0);
        web = (WebView) TitSetup.field(banner, "webView");
    }

    @Test
    public void theBannerLoadsShowsOnReadyAndCloses() {
        // No close button has been asked for yet, so the template URL carries hasClose=0 along
        // with appkey, placement and type=7.
        assertEquals(AdServer.BASE + "template.html?appkey=app1&placementId=tit-banner&type=7&hasClose=0",
                shadowOf(web).getLastLoadedUrl());
        // The banner stays INVISIBLE while loading, and still after AdLoadSucc even though the web
        // view is now inside it; only AdReady makes it VISIBLE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        TitSetup.adEvent(web, "AdLoadSucc");
        assertSame(banner, web.getParent());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        TitSetup.adEvent(web, "AdReady");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Closing sets GONE, not INVISIBLE.
        p.getmController().close();
        assertEquals(View.GONE, banner.getVisibility());
        // Only received and ready appear, in that order; closing adds nothing because onCloseAd
        // records nothing.
        assertEquals("received ready ", calls.toString());
    }

    @Test
    public void aFailedLoadIsReportedAndTheWebViewLeaves() {
        TitSetup.adEvent(web, "AdLoadSucc");
        TitSetup.adEvent(web, "AdLoadFail");
        // After AdLoadFail the web view has been taken out of the banner, so it has no parent.
        assertNull(web.getParent());
        assertEquals("received failed ", calls.toString());
    }

    @Test
    public void aPlacementSetToShowCloseAsksForIt() {
        // The flag affects only the next request, so fetchAd is called to load a new URL, this
        // time with hasClose=1.
        banner.setShowCloseButton(true);
        banner.fetchAd();
        assertEquals(AdServer.BASE + "template.html?appkey=app1&placementId=tit-banner&type=7&hasClose=1",
                shadowOf(web).getLastLoadedUrl());
    }
}
