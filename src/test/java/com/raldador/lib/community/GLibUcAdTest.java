/*
 * One test that follows GLibUcAd from an init that fails on its config, through being launched as
 * an activity, to ad attaches that stay pending until a later NGASDK init ends them. The progress
 * of those attaches is seen only in the NGASDK log lines that start with "NGASDK attach: ".
 */
package com.raldador.lib.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;

import cn.alletia.nga.router.NGASDKFactory;

import com.raldador.lib.GLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GLibUcAdTest {
	// initConfig's resource names are hidden (""): init stops there, and the ads go to attach with empty ids
	@Test
	public void initStopsAtTheHiddenConfigAndAdsReachAttach() throws Exception {
		StubServer.start();
		GLib.InitApplication(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GLibUcAd ad = GLibUcAd.getInstance();
		try {
			ad.init(activity);
			fail();
		} catch (Resources.NotFoundException expected) {
		}
		// The exception leaves initFinish false, so later calls still see the instance as not set
		// up.
		assertFalse(ad.initFinish);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// launched by the system, the ad activity builds its views in itself
		GLibUcAd launched = Robolectric.buildActivity(GLibUcAd.class).create().get();
		assertEquals(1, ((ViewGroup) launched.findViewById(android.R.id.content)).getChildCount());
		// Nothing was added to the host activity's content, so the ad views do not go into the
		// caller's layout.
		assertEquals(0, content.getChildCount());
		ad.videoAd();
		// Runs the work that videoAd posted, so its attach has started before the SDK init below.
		shadowOf(Looper.getMainLooper()).idle();
		// the SDK init that the config would feed ends the attaches still waiting for one
		NGASDKFactory.getNGASDK().init(GLib.myApp, GLibUcAd.appId);
		// The attaches end on another thread; the loop polls every 20 ms, up to 500 times, until
		// two have ended.
		for (int i = 0; i < 500 && attachEnds() < 2; i++)
			Thread.sleep(20);
		// Exactly two: a third attach end would fail this as well.
		assertEquals(2, attachEnds());
	}

	private static long attachEnds() {
		// Counts log lines that start with the attach prefix, whatever text follows it.
		return ShadowLog.getLogsForTag("NGASDK").stream()
				.filter(l -> l.msg.startsWith("NGASDK attach: ")).count();
	}
}
