/*
 * Tests InitChain with stub steps registered by index into its static steps list: each stub
 * records its name in ran and reports success or failure at once, and the chain's outcome lands in
 * an InitCallback. Because steps is static and shared by the whole JVM, each test clears it before
 * and after so its registrations never leak into other tests or into a real SDK init. The last
 * test runs the real init against the stub server with an unusable signing key stored in settings.
 */
package cn.alletia.nga.common.managers.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.alletia.nga.common.managers.InitCallback;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The init chain's order and its failure path. */
@RunWith(RobolectricTestRunner.class)
public class InitChainTest {
    private final StringBuilder ran = new StringBuilder();

    /**
     * The step reports synchronously, so start returns only after the whole chain has run and ran
     * can be checked at once.
     */
    private InitStep step(final String name, final boolean ok) {
        return new InitStep() {
            @Override
            protected void doInit(Application application, StepListener callback) {
                ran.append(name);
                if (ok) {
                    callback.onComplete();
                } else {
                    callback.onFailure();
                }
            }
        };
    }

    @Test
    public void stepsRunInIndexOrderAndAFailureStopsTheChain() {
        final StringBuilder result = new StringBuilder();
        InitCallback callback = new InitCallback() {
            public void onSuccess() { result.append("ok"); }
            public void onFailure() { result.append("fail"); }
        };
        InitChain.steps.clear();
        // Registered out of order (c, a, b); "abc" shows that the chain runs by index, not by
        // registration order.
        InitChain.register(2, step("c", true));
        InitChain.register(0, step("a", true));
        InitChain.register(1, step("b", true));
        // The stub steps ignore the application, so nulls are enough here.
        InitChain.getInstance().start(null, null, callback);
        assertEquals("abc", ran.toString());
        assertEquals("ok", result.toString());

        ran.setLength(0);
        result.setLength(0);
        InitChain.steps.clear();
        InitChain.register(0, step("a", true));
        // b fails, so c never runs and the callback gets exactly one onFailure.
        InitChain.register(1, step("b", false));
        InitChain.register(2, step("c", true));
        InitChain.getInstance().start(null, null, callback);
        assertEquals("ab", ran.toString());
        assertEquals("fail", result.toString());
        InitChain.steps.clear();
    }

    @Test
    public void stepsReportingOnSuccessRunTheLastStepAndEndInitialized() {
        final StringBuilder result = new StringBuilder();
        // Reports through onSuccess instead of onComplete; registered at both 1 and 2, "abb" shows
        // the chain still goes on to the step after it.
        InitStep b = new InitStep() {
            @Override
            protected void doInit(Application application, StepListener callback) {
                ran.append("b");
                callback.onSuccess();
            }
        };
        InitChain.steps.clear();
        InitChain.register(0, step("a", true));
        InitChain.register(1, b);
        InitChain.register(2, b);
        // Cleared first so that a "true" seen in onSuccess proves the chain itself set the flag.
        SdkManager.getInstance().setInitialized(false);
        InitChain.getInstance().start(null, null, new InitCallback() {
            public void onSuccess() { result.append(SdkManager.getInstance().isInitialized()); }
            public void onFailure() { result.append("fail"); }
        });
        // Cleared before the asserts so a failing assert cannot leave these steps registered for
        // later tests.
        InitChain.steps.clear();
        assertEquals("abb", ran.toString());
        assertEquals("true", result.toString());
    }

    @Test
    public void aBadSigningKeyStopsInitBeforeThePolicy() throws Exception {
        StubServer.start();
        // Writes settings the SDK reads during init: templateVer is cleared and rk holds text that
        // is no key.
        SettingManager sm = new SettingManager(RuntimeEnvironment.getApplication());
        sm.putString("templateVer", null);
        sm.putString("rk", "not a key");
        try {
            assertEquals(7, Inits.initAndWait("app1"));
            // templateVer staying null shows init stopped before anything stored it.
            assertNull(SdkManager.getInstance().getSm().getString("templateVer"));
            // Once the key is right, a later init in the same process runs the chain again to done.
            sm.putString("rk", null);
            assertEquals(6, Inits.initAndWait("app1"));
        } finally {
            // Cleared in finally as well, so a failed assert still leaves later inits with the
            // default key.
            sm.putString("rk", null);
        }
    }
}
