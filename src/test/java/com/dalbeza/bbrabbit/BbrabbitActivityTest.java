/*
 * Robolectric tests that start the game as the device would and check what reaches the other
 * libraries: log lines read back by tag through ShadowLog, static fields of BbrabbitActivity, and
 * the calls kept in AndroidJniHelper.received. Each test opens its own activity with open(imsi),
 * which sets the SIM subscriber id before the lifecycle runs so that the activity reads it. Static
 * state outlives a single test, so setUp clears the ad flag and the received list. Work that the
 * app does off the test thread is awaited: NGASDKTest.await polls a condition, and other tests
 * idle the main looper until the answer has been taken.
 */
package com.dalbeza.bbrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.alletia.nga.NGASDKTest;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.plugin.tit.TitSetup;
import cn.alletia.nga.plugin.tit.video.VideoAdActivity;
import cn.alletia.nga.plugin.tit.video.VideoAdDelegate;
import cn.alletia.nga.properties.NGAVideoListener;

import com.a5game.lib.cpp.AndroidJniHelper;
import com.dalbeza.bbrabbit.uc.R;
import com.raldador.lib.GLib;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.AdServer;
import stubs.server.StubServer;

/** The game app as it starts: BbrabbitApplication, BbrabbitActivity and the calls the native game makes. */
@RunWith(RobolectricTestRunner.class)
public class BbrabbitActivityTest {
	/**
	 * The Robolectric application; comparing it with GLib.myApp shows that the application's own
	 * init ran before any test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The controller of the last activity that open built, kept so that a test can drive pause,
	 * stop and destroy after open has handed back only the activity.
	 */
	private ActivityController<BbrabbitActivity> game;

	@BeforeClass
	public static void servers() {
		// Started once for the whole class; the ad flag request, the SDK init, the video ad and
		// the lucky draw all wait on its answers.
		StubServer.start();
	}

	@Before
	public void setUp() {
		// isShowAd is static, so a true left by an earlier test would otherwise pass the tests
		// that expect false.
		BbrabbitActivity.isShowAd = false;
		AndroidJniHelper.received.clear();
	}

	/**
	 * buildActivity runs no lifecycle step yet, so the subscriber id is set in time; setup() then
	 * creates, starts and resumes the activity, which reads it. A null imsi leaves the telephony
	 * shadow without a subscriber id.
	 */
	private BbrabbitActivity open(String imsi) {
		game = Robolectric.buildActivity(BbrabbitActivity.class);
		shadowOf((TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		return game.setup().get();
	}

	/**
	 * Messages logged under the tag, in the order they were logged, so that tests can compare
	 * whole lists.
	 */
	private static List<String> logged(String tag) {
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	@Test
	public void appStartsAndOpensTheGameScreen() throws Exception {
		assertSame(app, GLib.myApp);
		// The SDK init is started by the application and reports later, so the test polls until
		// the success line has been logged.
		NGASDKTest.await(() -> logged("NGASDK").contains("NGASDK init success"));
		BbrabbitActivity game = open(null);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(game, GLib.activity);
		// An exact list: OBilling.init must have been called once, with this activity.
		assertEquals(List.of("init BbrabbitActivity, unpaid"), logged("OBilling"));
		// Set by the game server's answer for the default version code, 1, which a later test
		// restores.
		assertTrue(BbrabbitActivity.isShowAd);
		// this.game is the controller field, because the local variable game hides it here.
		this.game.pause().stop().destroy();
		// One GLibCpp line per lifecycle step, in order; a step missing or repeated fails the
		// list.
		assertEquals(List.of("created", "started", "resumed", "paused", "stopped", "destroyed"), logged("GLibCpp"));
	}

	@Test
	public void adFlagOnlyOnTheServersOne() {
		// the game server answers "0" for another version
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		open(null);
		assertFalse(BbrabbitActivity.isShowAd);
		// no network: no request
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(null);
		assertFalse(BbrabbitActivity.isShowAd);
	}

	@Test
	public void aFailedAdFlagRequestReachesOnError() throws Exception {
		final List<String> errors = new ArrayList<>();
		// The host cannot be resolved, so the request fails; the assertion right after
		// sendHttpPost shows the callback has run before it returns.
		new HttpPost("http://unknown.example/?", "", new HttpCallback() {
			public void onFinished(String data) { errors.add(data); }
			public void onError(String error) { errors.add("error"); }
		}).sendHttpPost();
		assertEquals(List.of("error"), errors);
	}

	@Test
	public void opInfoFromTheImsi() {
		// The index is the expected value: MNC 00 gives "0", 01 gives "1", 03 gives "2", and no
		// IMSI gives "3".
		String[] imsi = {"460001234567890", "460011234567890", "460031234567890", null};
		for (int i = 0; i < imsi.length; i++) {
			open(imsi[i]);
			assertEquals(String.valueOf(i), BbrabbitActivity.getOpInfo());
		}
	}

	@Test
	public void userIdIsAndroidIdElseAStoredUuid() {
		open(null);
		// With no ANDROID_ID set, a 36-character UUID string is made and stored under UserID, and
		// later calls read it back.
		String uuid = BbrabbitActivity.getUserId_2();
		assertEquals(36, uuid.length());
		assertEquals(uuid, app.getSharedPreferences("UserRecord_PREFS", 0).getString("UserID", null));
		// the one fixed ANDROID_ID that the code skips counts as none
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The stored UUID comes back unchanged, so it is made only once.
		assertEquals(uuid, BbrabbitActivity.getUserId_2());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Any other ANDROID_ID is returned instead of the stored UUID.
		assertEquals("a1b2c3", BbrabbitActivity.getUserId_2());
	}

	@Test
	public void callsFromTheNativeGame() {
		BbrabbitActivity game = open(null);
		// openURL is static, yet the ACTION_VIEW intent is started from the opened activity, as
		// getNextStartedActivity on its shadow shows.
		BbrabbitActivity.openURL("http://server.example/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://server.example/news"), view.getData());
		assertEquals("1.0", BbrabbitActivity.aboutGameVersionName());
		// The pay result is passed on unchanged to the native side through
		// AndroidJniHelper.UCPayCallBack.
		game.payCallBackWithUCSdk(true);
		assertEquals(List.of("UCPayCallBack(true)"), AndroidJniHelper.received);
	}

	@Test
	public void payDataHoldsTheProductsExtras() {
		// Product 1 gives amount "6" and a pay code; product 14 gives "48" with no pay_code extra
		// at all, so the extra is null rather than empty.
		Intent pay = PayDataCreater.getPayData(1, 0);
		assertEquals("6", pay.getStringExtra("order_amount"));
		assertEquals("30000897356917", pay.getStringExtra("pay_code"));
		assertEquals("33000塔克币", pay.getStringExtra("product_name"));
		// The app_name extra holds the literal resource reference text, which is not resolved to
		// the app's name.
		assertEquals("@string/app_name", pay.getStringExtra("app_name"));
		// cp_order_id may have any prefix but must end in 13 digits.
		assertTrue(pay.getStringExtra("cp_order_id").matches(".*\\d{13}"));
		pay = PayDataCreater.getPayData(14, 2);
		assertEquals("48", pay.getStringExtra("order_amount"));
		assertEquals("特惠礼包", pay.getStringExtra("product_name"));
		assertNull(pay.getStringExtra("pay_code"));
	}

	@Test
	public void interstitialShowsAndCloses() throws Exception {
		open(null);
		// initView posts its work, so the interstitial dialog appears only later and the test
		// polls for it.
		BbrabbitActivity.initView();
		NGASDKTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The controller stays in a static field, so the ad listener can reach it without the
		// activity.
		assertNotNull(BbrabbitActivity.controller);
		// the ad SDK tells the app the ad was closed; the app closes it through its controller
		BbrabbitActivity.adsMogoListener.onInterstitialCloseAd(false);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoAdPlaysAndIsReleasedOnDestroy() throws Exception {
		// VideoAdDelegate keeps its singleton in a private static field named instance; clearing
		// it by reflection keeps a delegate left by an earlier test from being reused.
		Field delegate = VideoAdDelegate.class.getDeclaredField("instance");
		delegate.setAccessible(true);
		delegate.set(null, null); // a fresh process
		// Records each listener call in order; the test expects "completed " and nothing else, no
		// error and no dismissal.
		final StringBuffer calls = new StringBuffer();
		BbrabbitActivity.videoListener = new NGAVideoListener() {
			public void onVideoError() { calls.append("error "); }
			public void onNGAGetADError() { calls.append("noAd "); }
			public void onAdLoadFail(int errorCode) { calls.append("fail "); }
			public void onAdDismissed() { calls.append("dismissed "); }
			public void onAdCompleted() { calls.append("completed "); }
		};
		TitSetup.wifi(true);
		open(null);
		BbrabbitActivity.videoAd();
		NGASDKTest.await(() -> BbrabbitActivity.videoController != null);
		// ShadowMediaPlayer needs media info for the exact path the player opens, here 3000 ms
		// long with no preparation delay; without it preparing fails.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdServer.BASE + "video.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Robolectric records a started activity but does not launch it, so the test builds
		// VideoAdActivity from the intent that the ad started.
		Robolectric.buildActivity(VideoAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// Each round moves the main looper's clock on by one second so the 3000 ms video can
		// finish, then sleeps so work from other threads can post; at most 40 rounds.
		for (int i = 0; i < 40 && calls.indexOf("completed") < 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			Thread.sleep(100);
		}
		assertEquals("completed ", calls.toString());
		// Destroys the activity opened above through the controller kept by open.
		game.destroy();
		// a close after destory() reaches no one
		MessageManager.getInstance().dispatchEmpty(4);
		// MessageManager has its own looper, which must be idled for the dispatched message to be
		// handled.
		shadowOf(MessageManager.getInstance().getLooper()).idle();
		assertEquals("completed ", calls.toString());
	}

	@Test
	public void luckyDrawRunsFromTheActivity() throws Exception {
		open(null);
		BbrabbitActivity.startLuckyDraw();
		// a new user may draw (status 4): the wheel page
		NGASDKTest.await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.libfortunewheel_frontpage_button_draw).performClick();
		// The prize arrives from the server as "3,5" and reaches the native side as type 3 with
		// count 5.
		NGASDKTest.await(() -> AndroidJniHelper.received.contains("LuckyDrawPrize(3,5)"));
	}
}
