/*
 * Hands each thread one reusable StringBuilder, emptied on every call, so a caller must finish
 * with the previous result before asking again on the same thread.
 */
package cn.alletia.nga.library.Util;

import java.util.regex.Pattern;

public final class ThreadBuilder {
	private static final Pattern SINGLE_QUOTE = Pattern.compile("'");
	private static ThreadLocal<StringBuilder> builders;

	/**
	 * <p>获取StringBuilder对象</p>
	 * 
	 * @return
	 */
	public static StringBuilder getSharedBuilder() {
		if (builders == null) {
			builders = new ThreadLocal<StringBuilder>();
		}
		final StringBuilder builder = builders.get();
		final StringBuilder result = builder == null ? new StringBuilder() : builder;
		if (builder == null) {
			builders.set(result);
		}
		result.delete(0, result.length());
		return result;
	}
}
