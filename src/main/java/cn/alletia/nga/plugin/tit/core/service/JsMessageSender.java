package cn.alletia.nga.plugin.tit.core.service;

import cn.alletia.nga.plugin.tit.core.bridge.JsSender;

/**
 * The bridge side that sends scripts back to the page.
 */
public interface JsMessageSender extends JsSender {
}
