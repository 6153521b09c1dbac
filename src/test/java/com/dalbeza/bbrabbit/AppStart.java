/*
 * Runs the game's BbrabbitActivity under Robolectric with StubServer up. It lets the main looper
 * run until the SDK reports initialized or about ten seconds pass, then one more second. It then
 * closes the activity and prints every captured log line and BbrabbitActivity.isShowAd.
 */
package com.dalbeza.bbrabbit;

import android.util.Log;

import cn.alletia.nga.common.managers.SdkManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** Starts the app (README "Start"): mvn -B -q test -Dtest=AppStart. Not part of the suite. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@BeforeClass
	public static void servers() {
		StubServer.start();
	}

	@Test
	public void start() throws Exception {
		ActivityController<BbrabbitActivity> game = Robolectric.buildActivity(BbrabbitActivity.class).setup();
		// resumed until the SDK's init chain is done, then a little longer for what follows it
		for (int i = 0; i < 100 && !SdkManager.getInstance().isInitialized(); i++) {
			// At most 100 rounds of 100 ms, so about 10 s before it stops waiting.
			idle(100);
		}
		idle(1000);
		// The activity is torn down before printing, so logs from pause, stop and destroy are
		// included.
		game.pause().stop().destroy();
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			// Log priorities run upward from Log.VERBOSE, so l.type - Log.VERBOSE indexes the
			// letters; for example, Log.ERROR gives E.
			System.out.println("VDIWEA".charAt(l.type - Log.VERBOSE) + "/" + l.tag + ": " + l.msg
					+ (l.throwable == null ? "" : " " + l.throwable));
		}
		System.out.println("isShowAd: " + BbrabbitActivity.isShowAd);
	}

	static void idle(long ms) throws InterruptedException {
		// Works in 50 ms steps, so idle(100) runs the looper twice; a count that is not a multiple
		// of 50 rounds up, e.g. 120 gives three steps.
		for (long t = 0; t < ms; t += 50) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}
}
