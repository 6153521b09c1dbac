/*
 * Handler that forwards progress messages to the bridge's progress listener on the handler's
 * looper thread.
 */
package cn.alletia.nga.plugin.tit.core;

import android.os.Handler;
import android.os.Message;

/**
 * Description:桥处理Message
 */
final class ProgressHandler extends Handler {
    private WebBridge webBridge;

    ProgressHandler(WebBridge webBridge) {
        this.webBridge = webBridge;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 0 carries an Integer progress in obj; other codes are ignored, and nothing
            // happens while no listener is set.
            case 0:
                int progress = (Integer) msg.obj;
                if (WebBridge.progressListenerOf(this.webBridge) != null) {
                    WebBridge.progressListenerOf(this.webBridge).setProgress(progress);
                }
                break;
        }
    }
}
