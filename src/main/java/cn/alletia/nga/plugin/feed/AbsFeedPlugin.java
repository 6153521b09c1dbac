package cn.alletia.nga.plugin.feed;

/**
 * Base of the plug-in classes that serve this kind of position.
 */
public abstract class AbsFeedPlugin {
}
