package cn.alletia.nga.plugin.banner;

/**
 * Base of the plug-in classes that serve this kind of position.
 */
public abstract class AbsBannerPlugin {
}
