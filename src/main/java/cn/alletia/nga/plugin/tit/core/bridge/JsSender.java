/*
 * A one-method outlet through which bridge code passes a script string towards the page.
 */
package cn.alletia.nga.plugin.tit.core.bridge;

/**
 * Queues a script for the page, which fetches it through gap_poll.
 */
public interface JsSender {
    void sendToJs(String message);
}
