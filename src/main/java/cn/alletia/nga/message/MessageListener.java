/*
 * Receives messages whose what value it registered for with MessageManager.
 */
package cn.alletia.nga.message;

import android.os.Message;

public interface MessageListener {
    public void onMessage(Message msg);
}
