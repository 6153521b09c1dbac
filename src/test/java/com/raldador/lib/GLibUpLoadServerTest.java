/*
 * Tests GLibUpLoadServer against UploadServer, which StubServer starts and which writes each
 * upload into UploadServer.DIR, where the tests read it back. The server object is a singleton
 * whose result holds the last answer, or " error " when a request failed, so tests that expect an
 * error clear it first with setResult(""). The results are checked as soon as each request call
 * returns, so the requests finish before they return.
 */
package com.raldador.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import stubs.server.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class GLibUpLoadServerTest {
	/**
	 * Form fields sent with every upload; the image test expects them back in the .fields file.
	 */
	private final Map<String, String> map = new HashMap<>();

	@Before
	public void setUp() {
		StubServer.start();
		GLib.activity = Robolectric.buildActivity(Activity.class).setup().get();
		map.put("UID", "u7");
		map.put("actionID", "a9");
	}

	@Test
	public void imageIsKeptUnderUidActionTime() throws Exception {
		File file = File.createTempFile("shot", ".png");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		GLibUpLoadServer server = GLibUpLoadServer.getInstance();
		server.requestUpLoadImage(map, file);
		// The answer is the name the file was stored under: UID, actionID and 17 digits, joined by
		// underscores; on failure the message shows the actual answer.
		assertTrue(server.getResult(), server.getResult().matches("u7_a9_\\d{17}"));
		assertArrayEquals(new byte[] { 1, 2, 3 },
				Files.readAllBytes(UploadServer.DIR.resolve(server.getResult())));
		assertEquals("UID=u7\nactionID=a9\n",
				new String(Files.readAllBytes(UploadServer.DIR.resolve(server.getResult() + ".fields"))));
	}

	// a failed upload (here a file that is not there) reaches onError
	@Test
	public void aFailedImageUploadEndsInError() {
		GLibUpLoadServer server = GLibUpLoadServer.getInstance();
		// Clears the answer left by an earlier test, so the " error " seen must come from this
		// call.
		server.setResult("");
		server.requestUpLoadImage(map, new File("no-such-file.png"));
		assertEquals(" error ", server.getResult());
	}

	// DES_KEY "" makes encrypt fail: the body goes out empty and the server refuses it
	@Test
	public void addressAndStatePostAnEmptyBody() throws Exception {
		GLibUpLoadServer server = GLibUpLoadServer.getInstance();
		server.requestUpLoadAddress(map);
		assertEquals(" error ", server.getResult());
		// latest finds the body that this request just wrote; a size of 0 shows that the encrypted
		// body was empty.
		assertEquals(0, Files.size(latest("address-")));
		server.setResult("");
		server.requestUpLoadState(map);
		assertEquals(" error ", server.getResult());
		assertEquals(0, Files.size(latest("state-")));
	}

	/**
	 * Gives the first file in UploadServer.DIR whose name has the prefix and that changed in the
	 * last 4000 ms; Files.list has no set order, so with two matches either may be returned, and
	 * with none get() throws NoSuchElementException. LibFortuneWheelTest uses it as well.
	 */
	public static Path latest(String prefix) throws Exception {
		long since = System.currentTimeMillis() - 4000;
		try (Stream<Path> files = Files.list(UploadServer.DIR)) {
			return files.filter(p -> p.getFileName().toString().startsWith(prefix)
					&& p.toFile().lastModified() >= since).findFirst().get();
		}
	}
}
