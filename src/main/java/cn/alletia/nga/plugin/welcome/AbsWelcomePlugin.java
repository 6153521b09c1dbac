package cn.alletia.nga.plugin.welcome;

/**
 * Base of the plug-in classes that serve this kind of position.
 */
public abstract class AbsWelcomePlugin {
}
