package cn.alletia.nga.plugin.insert;

/**
 * Base of the plug-in classes that serve this kind of position.
 */
public abstract class AbsInsertPlugin {
}
