/*
 * Runs a full SDK init and blocks until the message that ends it arrives. It first waits out any
 * init still running by reading SdkManager's private initing flag through reflection, then clears
 * the initialized flag so init runs again. The MessageManager listener for whats 6 and 7 is added
 * before init is called, so an ending message sent at once is not missed.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;
import android.os.Message;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.message.MessageListener;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.message.MessageWhatSet;
import cn.alletia.nga.router.NGASDKFactory;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** Test helper: an SDK init as in a new process (the initialized flag is static, tests share one JVM). */
public final class Inits {
    /** Inits the SDK through NGASDK and gives the what that ends it (6 done, 7 failed, -1 none). */
    public static int initAndWait(String appId) throws Exception {
        Field initing = SdkManager.class.getDeclaredField("initing");
        initing.setAccessible(true);
        // Waits at most 200 × 25 ms = 5 seconds, then goes on even if an init is still running.
        for (int i = 0; i < 200 && initing.getBoolean(SdkManager.getInstance()); i++) {
            Thread.sleep(25);
        }
        SdkManager.getInstance().setInitialized(false);
        final BlockingQueue<Integer> whats = new LinkedBlockingQueue<>();
        MessageWhatSet set = new MessageWhatSet();
        set.addWhat(6);
        set.addWhat(7);
        MessageListener listener = new MessageListener() {
            @Override
            public void onMessage(Message msg) {
                whats.add(msg.what);
            }
        };
        MessageManager.getInstance().addListener(listener, set);
        NGASDKFactory.getNGASDK().init((Application) RuntimeEnvironment.getApplication(), appId);
        // Waits at most 20 seconds; a timeout gives null, which is returned as -1.
        Integer what = whats.poll(20, TimeUnit.SECONDS);
        // Removed so that a later init's messages do not feed this call's queue.
        MessageManager.getInstance().removeListener(listener);
        return what == null ? -1 : what;
    }
}
