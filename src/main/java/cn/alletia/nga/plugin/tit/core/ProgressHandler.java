package cn.alletia.nga.plugin.tit.core;

import android.os.Handler;
import android.os.Message;

/**
 * Description:桥处理Message
 */
final class ProgressHandler extends Handler {
    private WebBridge app;

    ProgressHandler(WebBridge app) {
        this.app = app;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                int progress = (Integer) msg.obj;
                if (WebBridge.progressListenerOf(this.app) != null) {
                    WebBridge.progressListenerOf(this.app).setProgress(progress);
                }
                break;
        }
    }
}
