package com.dalbeza.bbrabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.alletia.nga.NGASDKTest;

import com.a5game.lib.cpp.AndroidJniHelper;
import com.raldador.lib.GLib;

import java.util.ArrayList;
import java.util.List;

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

import stubs.server.StubServer;

/** The game app as it starts: BbrabbitApplication, BbrabbitActivity and the calls the native game makes. */
@RunWith(RobolectricTestRunner.class)
public class BbrabbitActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<BbrabbitActivity> game;

	@BeforeClass
	public static void servers() {
		StubServer.start();
	}

	@Before
	public void setUp() {
		BbrabbitActivity.isShowAd = false;
	}

	private BbrabbitActivity open(String imsi) {
		game = Robolectric.buildActivity(BbrabbitActivity.class);
		shadowOf((TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		return game.setup().get();
	}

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
		NGASDKTest.await(() -> logged("NGASDK").contains("NGASDK init success"));
		BbrabbitActivity game = open(null);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(game, GLib.activity);
		assertEquals(List.of("init BbrabbitActivity, unpaid"), logged("OBilling"));
		assertTrue(BbrabbitActivity.isShowAd);
		this.game.pause().stop().destroy();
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
	public void opInfoFromTheImsi() {
		String[] imsi = {"460001234567890", "460011234567890", "460031234567890", null};
		for (int i = 0; i < imsi.length; i++) {
			open(imsi[i]);
			assertEquals(String.valueOf(i), BbrabbitActivity.getOpInfo());
		}
	}

	@Test
	public void userIdIsAndroidIdElseAStoredUuid() {
		open(null);
		String uuid = BbrabbitActivity.getUserId_2();
		assertEquals(36, uuid.length());
		assertEquals(uuid, app.getSharedPreferences("UserRecord_PREFS", 0).getString("UserID", null));
		// the emulator's fixed ANDROID_ID counts as none
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals(uuid, BbrabbitActivity.getUserId_2());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", BbrabbitActivity.getUserId_2());
	}

	@Test
	public void callsFromTheNativeGame() {
		BbrabbitActivity game = open(null);
		BbrabbitActivity.openURL("http://server.example/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://server.example/news"), view.getData());
		assertEquals("1.0", BbrabbitActivity.aboutGameVersionName());
		game.payCallBackWithUCSdk(true);
		assertEquals("UCPayCallBack(true)", AndroidJniHelper.received.get(AndroidJniHelper.received.size() - 1));
	}

	@Test
	public void payDataHoldsTheProductsExtras() {
		Intent pay = PayDataCreater.getPayData(1, 0);
		assertEquals("6", pay.getStringExtra("order_amount"));
		assertEquals("30000897356917", pay.getStringExtra("pay_code"));
		assertEquals("33000塔克币", pay.getStringExtra("product_name"));
		assertEquals("@string/app_name", pay.getStringExtra("app_name"));
		assertTrue(pay.getStringExtra("cp_order_id").matches(".*\\d{13}"));
		pay = PayDataCreater.getPayData(14, 2);
		assertEquals("48", pay.getStringExtra("order_amount"));
		assertEquals("特惠礼包", pay.getStringExtra("product_name"));
		assertNull(pay.getStringExtra("pay_code"));
	}

	@Test
	public void interstitialShowsAndCloses() throws Exception {
		open(null);
		BbrabbitActivity.initView();
		NGASDKTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// the ad SDK tells the app the ad was closed; the app closes it through its controller
		BbrabbitActivity.adsMogoListener.onInterstitialCloseAd(false);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
