/*
 * Checks the WebBridge's chrome client the way an ad page reaches it: every call goes through
 * onJsPrompt. setUp builds a standalone WebView from a WebBridge fed with the SDK's app and device
 * status. A defaultValue starting with gap: routes as [service, action, callback id, async], with
 * the message as the JSON parameters. gap_poll: returns queued async answers, gap_init: and
 * gap_wml: act on the view itself, and messages with clz NGA go to JSBridgeProvider. Any other
 * prompt falls through to an ordinary dialog.
 */
package cn.alletia.nga.plugin.tit.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.alletia.nga.NGASDKTest;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.plugin.tit.TitSetup;
import cn.alletia.nga.plugin.tit.core.ngJsBridge.JSBridgeProvider;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.router.NGASDKFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad page's calls into the app, delivered through onJsPrompt as the WebView delivers them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeChromeClientTest {
    private Activity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        activity = TitSetup.start();
        // Wi-Fi is set so that getNetworkInfo below reports wifi.
        TitSetup.wifi(true);
        WebBridge bridge = new WebBridge(activity);
        web = bridge.createWebView();
        // The bridge gets the same status objects the SDK holds after this test's init, and its
        // info answers are read from them.
        bridge.setAppStatus(SdkManager.getInstance().getAppStatus());
        bridge.setDeviceStatus(SdkManager.getInstance().getDeviceStatus());
    }

    private JSONObject gap(String action, String params) throws Exception {
        // The message carries the action's JSON parameters and defaultValue carries the route.
        // Callback id 7 with async false means the answer comes back at once as the prompt's
        // result, which is parsed here as JSON.
        return new JSONObject(TitSetup.prompt(web, params, "gap:[\"CommonService\",\"" + action + "\",\"7\",false]"));
    }

    @Test
    public void anAttachedAdsPageReachesTheServices() throws Exception {
        // This bridge is built by an attached banner rather than by setUp, which shows the SDK's
        // own wiring answers the same calls.
        FrameLayout container = new FrameLayout(activity);
        NGABannerProperties p = new NGABannerProperties(activity, TitSetup.APP_ID, "tit-bridge", container);
        NGASDKFactory.getNGASDK().attach(p);
        NGASDKTest.await(() -> p.getmController() != null);
        web = (WebView) TitSetup.field(container.getChildAt(0), "webView");
        assertEquals(Build.MODEL, gap("getSdkInfo", "{}").getJSONObject("data").getString("model"));
        assertEquals(activity.getPackageName(), new JSONObject(TitSetup.nga(web, "getStatInfo", null)).getString("pkgName"));
        // Both file-URL access settings must be off on the SDK-built view.
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs() || web.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void commonServiceAnswersEachAction() throws Exception {
        assertEquals("wifi", gap("getNetworkInfo", "{}").getJSONObject("data").getString("apnType"));
        assertTrue(gap("setPageParams", "{\"key\":\"k\",\"value\":\"v\"}").getBoolean("success"));
        // setPageParams fails without key; stat likewise fails without action.
        assertFalse(gap("setPageParams", "{\"value\":\"v\"}").getBoolean("success"));
        assertEquals("v", gap("getPageParams", "{\"key\":\"k\"}").getString("data"));
        gap("clearPageParams", "{}");
        // After clearPageParams, a missing key answers an empty string, not an error.
        assertEquals("", gap("getPageParams", "{\"key\":\"k\"}").getString("data"));
        assertTrue(gap("stat", "{\"business\":\"b\",\"action\":\"click\"}").getBoolean("success"));
        assertFalse(gap("stat", "{\"business\":\"b\"}").getBoolean("success"));
        // The first call succeeds without READ_PHONE_STATE. The second, with the permission held
        // but the shadow refusing reads, must report failure rather than throw.
        assertTrue(gap("getPhoneInfo", "{}").getBoolean("success"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // From Android 10 the identifiers are refused to an app that holds only this permission.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertFalse(gap("getPhoneInfo", "{}").getBoolean("success"));
        gap("setClipText", "{\"content\":\"copied\"}");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clip.getPrimaryClip().getItemAt(0).getText().toString());
        String own = "{\"packageName\":\"" + activity.getPackageName() + "\"}";
        // The test app's own package counts as installed; an unknown package name reports false.
        assertTrue(gap("getAppInstallState", own).getJSONObject("data").getBoolean("isInstalled"));
        assertFalse(gap("getAppInstallState", "{\"packageName\":\"no.such.app\"}").getJSONObject("data").getBoolean("isInstalled"));
        // An unknown action still gets an answer, with a msg naming both service and action.
        assertEquals("Service=CommonService,Action=nope not found", gap("nope", "{}").getString("msg"));
    }

    @Test
    public void asyncCallsAnswerThroughThePoll() throws Exception {
        // The fourth element true makes the call async: the prompt returns an empty string at once
        // and the answer is queued for gap_poll:. The action sign does not exist, yet the queued
        // answer is a callbackSuccess carrying the not-found message.
        assertEquals("", TitSetup.prompt(web, "{}", "gap:[\"CommonService\",\"sign\",\"9\",true]"));
        final String[] polled = new String[1];
        // Polls until gap_poll: gives a non-null answer. The lambda keeps the first answer it
        // gets, so later rounds neither poll again nor lose it.
        NGASDKTest.await(() -> polled[0] != null || (polled[0] = TitSetup.prompt(web, null, "gap_poll:")) != null);
        assertTrue(polled[0].startsWith("bridge.callbackSuccess('9',{"));
        assertTrue(polled[0].contains("Action=sign not found"));
        TitSetup.prompt(web, "{}", "gap:[\"NoService\",\"x\",\"10\",true]");
        // An unknown service queues a callbackError with status 5, and it is ready at the next
        // poll with no wait.
        assertEquals("bridge.callbackError('10',{\"status\":5,\"message\":\"\"});", TitSetup.prompt(web, null, "gap_poll:"));
        // A message that is not JSON answers status 3 directly, even for an action that exists.
        assertEquals("{\"status\":3,\"message\":\"\"}", TitSetup.prompt(web, "not json", "gap:[\"CommonService\",\"getSdkInfo\",\"11\",false]"));
        JsPromptResult malformed = new JsPromptResult(r -> { });
        // A route that is not a complete JSON array cancels the prompt instead of answering it.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, null, "{}", "gap:[\"CommonService\",\"getSdkInfo\"", malformed);
        assertTrue(shadowOf(malformed).wasCancelled());
    }

    @Test
    public void ngaCallsReachJSBridgeProvider() throws Exception {
        assertEquals(Build.VERSION.RELEASE, TitSetup.nga(web, "getEnv", "{\"key\":\"system_version\"}"));
        // videoAdData is static, so the value set here stays for later tests in the same JVM.
        JSBridgeProvider.videoAdData = "{\"v\":1}";
        assertEquals("{\"v\":1}", TitSetup.nga(web, "getVideoAdData", null));
        TitSetup.nga(web, "callServer", "{\"api\":\"sdk.biz.bid\",\"callbackId\":\"cb1\",\"data\":{\"data\":{\"posId\":\"tit1\"}}}");
        // callServer answers later by loading a URL that calls JSBridge.onCallback with the
        // callback id. The test waits for that URL, then checks the reply names the tit platform.
        NGASDKTest.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("JSBridge.onCallback(\"cb1\""));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"platform\":\"tit\""));
        // An unknown method returns its callbackId as the prompt answer and reports
        // NotFoundException through JSBridge.onCallback with result false.
        assertEquals("cb2", TitSetup.nga(web, "noSuchMethod", "{\"callbackId\":\"cb2\"}"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("JSBridge.onCallback(\"cb2\",{\"data\":\"{}\",\"result\":false,\"msg\":\"NotFoundException\"})"));
    }

    @Test
    public void bridgeInitReloadsAndPlainPrompts() {
        web.setVisibility(View.INVISIBLE);
        // gap_init: answers OK and makes the view visible again.
        assertEquals("OK", TitSetup.prompt(web, "{}", "gap_init:"));
        assertEquals(View.VISIBLE, web.getVisibility());
        for (int i = 0; i < 5; i++) {
            TitSetup.prompt(web, null, "gap_wml:");
        }
        // Five gap_wml: prompts lead to only four reloads.
        assertEquals(4, shadowOf(web).getReloadInvocations());
        final String[] answer = new String[1];
        JsPromptResult ok = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        JsPromptResult cancel = new JsPromptResult(r -> answer[0] = "confirmed");
        // A prompt with no gap route shows an AlertDialog with an EditText. The positive button
        // confirms with the typed text and the negative one cancels.
        for (JsPromptResult result : new JsPromptResult[] {ok, cancel}) {
            shadowOf(web).getWebChromeClient().onJsPrompt(web, null, "Your name?", "", result);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("Ann");
            dialog.getButton(result == ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            // Runs the work the click posted before the next round or the checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // answer still holds Ann, so the cancelled result never wrote over it.
        assertEquals("Ann", answer[0]);
        assertTrue(shadowOf(cancel).wasCancelled());
    }
}
