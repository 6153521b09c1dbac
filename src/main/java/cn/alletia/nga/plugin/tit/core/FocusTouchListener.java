/*
 * Requests focus for the touched view on finger down or up when it lacks focus, and always returns
 * false so the WebView still handles the touch.
 */
package cn.alletia.nga.plugin.tit.core;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {

    FocusTouchListener(BridgeWebView webView) {
    }

    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
            default:
                return false;
        }

        return false;
    }

}
