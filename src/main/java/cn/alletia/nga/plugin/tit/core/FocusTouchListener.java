package cn.alletia.nga.plugin.tit.core;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {

    FocusTouchListener(BridgeWebView webView) {
    }

    public final boolean onTouch(View v, MotionEvent event) {
        int what = event.getAction();
        switch (what) {
            case 0:
            case 1:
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
