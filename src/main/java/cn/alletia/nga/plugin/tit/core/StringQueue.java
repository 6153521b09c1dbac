/*
 * FIFO queue of messages from native code to JavaScript. WebBridge.sendToJs offers them, and the
 * gap_poll prompt in BridgeChromeClient polls them one at a time.
 */
package cn.alletia.nga.plugin.tit.core;

import java.util.LinkedList;

/**
 * Description: queue of String messages waiting to be polled by JavaScript
 */
public final class StringQueue {
    private LinkedList<String> queue;

    public StringQueue() {
        this.queue = new LinkedList<String>();
    }

    /**
     * Retrieve string message from JavaScript message queue.
     *
     * @return String or null
     */
    public final String poll() {
        // Both methods lock the queue object, so offers and polls from different threads neither
        // lose nor reorder messages.
        synchronized (this) {
            if (this.queue.size() == 0) {
                return null;
            } else {
                return this.queue.remove(0);
            }
        }
    }

    /**
     * Adds message to JavaScript message queue.
     *
     * @param message String
     */
    public final void offer(String message) {
        synchronized (this) {
            this.queue.add(message);
        }
    }

}
