/*
 * Tests GLib's static helpers after GLib.InitApplication has run again before each test: a
 * resource found by name, the network state read from the shadow ConnectivityManager, and
 * RSAUtils.desCrypto, whose output is checked by decrypting it with the JDK's own DES cipher.
 */
package com.raldador.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldador.lib.secure.RSAUtils;
import com.raldador.lib.util.CommUtils;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GLibTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		GLib.InitApplication(app);
	}

	@Test
	public void resourcesAreFoundByName() {
		// An empty name matches no resource, and the lookup gives id 0 instead of throwing.
		assertEquals(0, CommUtils.getResString(app.getPackageName(), ""));
		assertEquals("10086", GLib.GetGameId());
	}

	@Test
	public void networkStateFollowsTheConnection() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A connected Wi-Fi network gives 2; a disconnected mobile network and no active network
		// at all both give 0, and the null case does not throw.
		assertEquals(2, GLib.getNetworkState());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, GLib.getNetworkState());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, GLib.getNetworkState());
	}

	@Test
	public void desCryptoNeedsAnEightByteKey() throws Exception {
		byte[] code = RSAUtils.desCrypto("{\"UID\":\"u7\"}".getBytes("utf-8"), "8bytekey");
		// The output decrypts with DES/ECB/PKCS5Padding and the same eight key bytes, so desCrypto
		// uses that mode and padding.
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("8bytekey".getBytes("utf-8"), "DES"));
		assertEquals("{\"UID\":\"u7\"}", new String(des.doFinal(code), "utf-8"));
		try {
			// A key shorter than eight bytes is rejected with InvalidKeyException before any data
			// is processed.
			RSAUtils.desCrypto(code, "");
			fail();
		} catch (InvalidKeyException expected) {
		}
	}
}
