/*
 * Tests VideoSoLoader, which fetches and unpacks the video player's native library. Before each
 * test the SDK is started and a listener queues message whats 3 and 8; it is removed afterwards.
 * One test lets a Wi-Fi init fetch the library and checks the file and Global.gApolloSoPath. The
 * others point the stored apolloLibUrl at a broken or chunked archive and call init directly.
 */
package cn.alletia.nga.plugin.tit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.AsyncTask;

import cn.alletia.nga.NGASDKTest;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.init.Inits;
import cn.alletia.nga.message.MessageListener;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.message.MessageWhatSet;
import cn.alletia.nga.plugin.tit.TitSetup;

import com.UCMobile.Apollo.Global;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AdServer;

/** The video player's library: fetched and unpacked from the plug-in's init on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class VideoSoLoaderTest {
    /**
     * A blocking queue lets a test wait up to 20 s for the next message the loader sends from its
     * own thread.
     */
    private final BlockingQueue<Integer> whats = new LinkedBlockingQueue<>();
    private final MessageListener listener = msg -> whats.add(msg.what);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the unpacked library must end up, under the app's data directory.
     */
    private final File so = new File(app.getApplicationInfo().dataDir + "/ngalib/armeabi/libffmpeg.so");

    @Before
    public void listen() throws Exception {
        TitSetup.start();
        MessageWhatSet set = new MessageWhatSet();
        set.addWhat(3);
        set.addWhat(8);
        MessageManager.getInstance().addListener(listener, set);
    }

    @After
    public void stop() {
        MessageManager.getInstance().removeListener(listener);
    }

    @Test
    public void onWifiThePluginInitFetchesAndUnpacksTheLibrary() throws Exception {
        TitSetup.wifi(true);
        // Init runs again now that Wi-Fi is on; the one in listen() ran before the network was
        // set.
        assertEquals(6, Inits.initAndWait(TitSetup.APP_ID));
        // 8 must be the first message queued; anything else, or nothing within 20 s, fails the
        // test.
        assertEquals(8, (int) whats.poll(20, TimeUnit.SECONDS));
        // The unpacked file must be exactly 256 bytes long.
        assertEquals(256, so.length());
        // The player's path global is set to the directory holding the library.
        assertEquals(so.getParent(), Global.gApolloSoPath);
    }

    @Test
    public void aBrokenArchiveIsReported() throws Exception {
        // Overriding the URL in the SDK's stored settings makes the next init fetch this archive.
        SdkManager.getInstance().getSm().putString("apolloLibUrl", AdServer.BASE + "broken.7z");
        VideoSoLoader.getInstance().init(app);
        assertEquals(3, (int) whats.poll(20, TimeUnit.SECONDS));
    }

    @Test
    public void aLibraryOfUnknownLengthFailsWithoutACrash() throws Exception {
        SdkManager.getInstance().getSm().putString("apolloLibUrl", AdServer.BASE + "chunked.7z");
        VideoSoLoader.getInstance().init(app);
        // Reads the private task the loader started so the test can wait for it to finish.
        final AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) TitSetup.field(VideoSoLoader.getInstance(), "downloadTask");
        NGASDKTest.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // AsyncTask marks a task whose doInBackground threw as cancelled.
        assertFalse(task.isCancelled());
    }
}
