/*
 * Tests LibFortuneWheel, a singleton that is bound again in setUp to a fresh activity and to a
 * CallBack that records each call in calls and reacts as the game does. The server's answers come
 * back on the main looper, so await idles it until an exact number of calls has been recorded, and
 * a test fails on too few as well as too many. The pages are dialogs; their views are looked up by
 * resource name in the latest dialog, which must be showing. The expected sequence depends on the
 * answers that StubServer gives in turn.
 */
package com.raldador.lib.opevents.fortunewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raldador.lib.GLibUpLoadServerTest;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibFortuneWheelTest {
	/**
	 * The same instance serves every test; init in setUp replaces the activity and the callback
	 * that it holds.
	 */
	private final LibFortuneWheel wheel = LibFortuneWheel.getInstance();
	private final List<String> calls = new ArrayList<>();
	private Activity activity;

	// what BbrabbitActivity's CallBack does; "prize" stands for AndroidJniHelper.LuckyDrawPrize
	private final LibFortuneWheel.CallBack callBack = new LibFortuneWheel.CallBack() {
		@Override
		public void onPrizeAwarded(String code) {
			calls.add("awarded " + code);
			try {
				// "3,5" gives pCode 3 and num 5. "8" has no comma, so indexOf gives -1 and
				// substring(0, -1) throws; the catch only logs it, and "awarded 8" gets no
				// follow-up.
				int pCode = Integer.valueOf(code.substring(0, code.indexOf(',')));
				int num = Integer.valueOf(code.substring(code.indexOf(',') + 1, code.length()));
				// Codes 1 to 6 with a count other than zero go to the game; "7,1" fails the range
				// and leads to the contact dialog if an upload is still required.
				if ((pCode >= 1) && (pCode <= 6) && (num != 0)) {
					calls.add("prize " + pCode + " " + num);
				} else if (wheel.isUserInfoUploadRequired()) {
					wheel.showDialogUploadContactInfo();
				}
			} catch (Exception e) {
				Log.e("LuckyDrawPrize", e.getMessage());
			}
		}

		@Override
		public void onLoginCheckFinished(int eventStatus) {
			calls.add("login " + eventStatus);
			// Status 4 opens the front page with the draw button enabled; 0 does nothing; any
			// other status asks for contact info while an upload is required, else opens the page
			// with drawing turned off.
			if (eventStatus == 4) {
				wheel.showFrontPage(true);
			} else if (eventStatus != 0) {
				if (wheel.isUserInfoUploadRequired()) {
					wheel.showDialogUploadContactInfo();
				} else {
					wheel.showFrontPage(false);
				}
			}
		}

		@Override
		public void onUserInfoUploadFinished() {
			calls.add("uploaded");
			// Once the contact info has been sent, the page opens again with drawing allowed.
			wheel.showFrontPage(true);
		}

		@Override
		public void onLibUIClosed() {
			calls.add("closed");
		}

		@Override
		public void onCheckEventStatusFinished(int eventStatus) {
			calls.add("status " + eventStatus);
		}
	};

	@Before
	public void setUp() {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel.init(activity, callBack);
	}

	@Test
	public void newUserDrawsAndGivesContactInfo() throws Exception {
		// With false as the first argument the result arrives through onLoginCheckFinished; the
		// other test passes true and gets onCheckEventStatusFinished instead.
		wheel.startLoginCheck(false, true);
		await(1);
		click("libfortunewheel_frontpage_button_draw");
		// The first draw brings two calls, the award of "3,5" and its prize.
		await(3);
		click("libfortunewheel_frontpage_button_draw");
		// The second draw brings "7,1"; 7 is out of range, so the contact dialog opens.
		await(4);
		assertShows("libfortunewheel_userinput_tijiaobtn");
		wheel.startLoginCheck(false, true);
		// Status 1 is neither 0 nor 4 and an upload is still required, so the contact dialog is
		// shown again with its name field.
		await(5);
		((TextView) assertShows("libfortunewheel_userinput_name_edit")).setText("Li Lei");
		click("libfortunewheel_userinput_tijiaobtn");
		// Submitting sends the contact info; the callback records "uploaded" and opens the front
		// page.
		await(6);
		// The contact info went out as an address upload, with the empty body that
		// GLibUpLoadServerTest also finds.
		assertEquals(0, Files.size(GLibUpLoadServerTest.latest("address-")));
		click("libfortunewheel_frontpage_button_draw");
		await(7);
		assertEquals(Arrays.asList("login 4", "awarded 3,5", "prize 3 5", "awarded 7,1", "login 1",
				"uploaded", "awarded 8"), calls);
		assertShows("libfortunewheel_frontpage_button_draw");
	}

	@Test
	public void statusOnlyCheckAndClosedPage() throws Exception {
		// The first argument true gives a status callback only, with no page opened.
		wheel.startLoginCheck(true, true);
		await(1);
		assertEquals("status 4", calls.get(0));
		wheel.showFrontPage(false);
		// Opened with false, the front page shows the draw button turned off.
		assertFalse(assertShows("libfortunewheel_frontpage_button_draw").isEnabled());
		click("libfortunewheel_frontpage_button_close");
		assertEquals("closed", calls.get(1));
		// The close button reports onLibUIClosed and takes the dialog off the screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private View assertShows(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Ids are looked up by name at run time through getIdentifier; a name that is not found
		// gives id 0, and the assertNotNull below then fails with that name.
		View view = dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
		assertNotNull(name, view);
		return view;
	}

	private void click(String name) {
		assertShows(name).performClick();
	}

	// lets the UI thread take the server's answers until n calls have come
	private void await(int n) throws InterruptedException {
		// Polls every 20 ms, at most 500 times, then requires exactly n calls, so an extra call
		// fails too.
		for (int i = 0; i < 500 && calls.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(n, calls.size());
	}
}
