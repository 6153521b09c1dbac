package cn.alletia.nga.plugin.base;

/**
 * Base of the plug-in classes that serve this kind of position.
 */
public abstract class BaseGenerator {
}
