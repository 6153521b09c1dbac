/*
 * Handles the JavaScript prompt channel that page scripts use to reach native code. The prompt's
 * default value selects a command, and the string passed to result.confirm is what the script's
 * prompt() call returns. Service calls go to the bridge's ServiceRegistry, polling drains
 * WebBridge's StringQueue, and messages in the NGA JSON shape go to JSBridgeDispatcher. Any other
 * prompt is shown to the user as a real dialog.
 */
package cn.alletia.nga.plugin.tit.core;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.common.util.StringUtil;
import cn.alletia.nga.plugin.tit.core.ngJsBridge.JSBridgeDispatcher;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeChromeClient extends WebChromeClient {

    private WebBridge webBridge;
    /**
     * Per-URL count of extra reloads requested with gap_wml, created on first use.
     */
    private HashMap<String, Integer> reloadCounts = null;

    public BridgeChromeClient(WebBridge bridge) {
        webBridge = bridge;
    }

    /**
     * Returns true in every case, telling the WebView the prompt was handled here; each branch
     * completes the result itself or through the dialog listeners.
     */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        // Calling a native service from JavaScript
        if (defaultValue != null && defaultValue.length() > 3 && "gap:".equals(defaultValue.substring(0, 4))) {
            try {
                // The text after "gap:" must be a JSON array of service, action, callback id and
                // async flag, e.g. gap:["S","a","cb1",false]; the prompt message carries the
                // call's arguments.
                JSONArray array = new JSONArray(defaultValue.substring(4));

                String service = array.getString(0);
                String action = array.getString(1);
                String callbackId = array.getString(2);
                boolean async = array.getBoolean(3);

                result.confirm(this.webBridge.bridgeHandler.dispatch(service, action, callbackId, message, async));
            } catch (JSONException e) {
                Logger.e(e.getMessage());
                // A malformed array or wrong element types cancel the prompt, so the script
                // receives null.
                result.cancel();
            }
        }
        // Polling for JavaScript messages
        else if (defaultValue != null && "gap_poll:".equals(defaultValue)) {
            // Returns one queued message per poll, or null when the queue is empty.
            result.confirm(this.webBridge.jsQueue.poll());
        }
        // Bridge initialization
        else if (defaultValue != null && "gap_init:".equals(defaultValue)) {
            // onBridgeReady runs only when the message is non-empty, valid JSON. A parse failure
            // is ignored, but the view is still made visible and "OK" is returned.
            if (!StringUtil.isEmpty(message)) {
                try {
                    new JSONObject(message);
                    WebBridge.onBridgeReady();
                } catch (JSONException e) {
                }
            }

            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            result.confirm("OK");
        }
        // Reload the page a limited number of times per url
        else if (defaultValue != null && "gap_wml:".equals(defaultValue) && view != null) {
            // A null url is counted under a fixed key, so all such pages share one counter.
            if (url == null) {
                url = "wml_hack_url";
            }

            // The first request for a url stores 0 and reloads. Later requests reload while the
            // count is below 3, raising it each time. One url therefore reloads at most four
            // times, at counts 0, 1, 2 and 3; after that, requests only confirm.
            if (reloadCounts == null) {
                reloadCounts = new HashMap<String, Integer>();
                reloadCounts.put(url, 0);
                view.reload();
            } else {
                if (reloadCounts.containsKey(url)) {
                    Integer reloadTimes = reloadCounts.get(url);
                    if (reloadTimes < 3) {
                        reloadCounts.put(url, ++reloadTimes);
                        view.reload();
                    }
                } else {
                    reloadCounts.put(url, 0);
                    view.reload();
                }
            }

            result.confirm("OK");
        } else if (message != null && message.startsWith("{\"clz\":\"NGA\"")) {
            // 通用处理
            result.confirm(JSBridgeDispatcher.callNative(this.webBridge, view, message));
        }
        // Default behavior
        else {
            // The dialog's text field starts with defaultValue, and its OK and Cancel listeners
            // complete the pending result.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.webBridge.getContext());
            builder.setMessage(message);

            // Create EditText
            final EditText input = new EditText(this.webBridge.getContext());
            if (defaultValue != null) {
                input.setText(defaultValue);
            }
            builder.setView(input);

            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new PromptOkListener(this, input, result));
            builder.setNegativeButton(android.R.string.cancel, new PromptCancelListener(this, result));

            // Show dialog
            builder.create();
            builder.show();

        }
        return true;
    }
}
