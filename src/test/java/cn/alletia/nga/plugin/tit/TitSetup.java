/*
 * Shared setup for the tit tests. start() starts StubServer, inits the SDK for APP_ID and builds
 * an activity. wifi() swaps the shadow ConnectivityManager's active network. prompt() pushes a
 * message through the web view's WebChromeClient.onJsPrompt and captures what the client confirms,
 * and nga() and adEvent() build the JSON messages that prompt() carries. field() reads private
 * fields by reflection so tests can reach the WebView or flags inside ad objects. The web-view
 * helpers assume start() has already run, since the views they use come from an inited SDK.
 */
package cn.alletia.nga.plugin.tit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cn.alletia.nga.common.managers.init.Inits;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.StubServer;

/** What the tit tests share: the SDK inited against the stand-in, the network type, and the page's calls. */
public final class TitSetup {
    /**
     * Every test inits with this id, and the banner, interstitial and video tests expect it back
     * as appkey=app1 in the loaded template URL.
     */
    public static final String APP_ID = "app1";

    /** Inits the SDK afresh for this test's application and gives an activity to show ads in. */
    public static Activity start() throws Exception {
        StubServer.start();
        // initAndWait blocks until init is over, and the tests expect it to return 6 on every
        // start, so any other result fails the test here before an ad is attached.
        assertEquals(6, Inits.initAndWait(APP_ID));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is replaced. With on false the type is TYPE_MOBILE but the link
        // is still CONNECTED, so the code sees a working non-Wi-Fi network rather than no network
        // at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Delivers the page's prompt(message, defaultValue) the way the WebView does; gives the answer. */
    public static String prompt(WebView view, String message, String defaultValue) {
        // A one-element array lets the lambda store the result; it stays null if the client never
        // confirms a string.
        final String[] answer = new String[1];
        // The callback runs when the client answers the prompt; getStringResult is the text passed
        // to confirm.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        shadowOf(view).getWebChromeClient().onJsPrompt(view, "http://page", message, defaultValue, result);
        return answer[0];
    }

    /** The page's call of a JSBridgeProvider method. */
    public static String nga(WebView view, String method, String args) {
        // Builds {"clz":"NGA","method":m,"args":a} with args spliced in raw, so args must already
        // be JSON, and null leaves the args key out. For example, nga(v, "getVideoAdData", null)
        // sends {"clz":"NGA","method":"getVideoAdData"}. defaultValue is null here, whereas gap
        // calls carry their route in it.
        return prompt(view, "{\"clz\":\"NGA\",\"method\":\"" + method + "\"" + (args == null ? "" : ",\"args\":" + args) + "}", null);
    }

    public static void adEvent(WebView view, String type) {
        // Always sends errorCode 501 in data, whatever the type; InterstitialAdTest checks that a
        // load failure passes this code on.
        nga(view, "adEvent", "{\"type\":\"" + type + "\",\"data\":{\"errorCode\":501}}");
    }

    /** A private field the plug-in keeps, e.g. the web view inside an ad. */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself and not its superclasses, so the
        // field must be declared on owner's concrete class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
