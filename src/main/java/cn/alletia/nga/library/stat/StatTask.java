/*
 * Base for statistics tasks; subclasses implement execute and handleResult by index.
 */
package cn.alletia.nga.library.stat;

import android.content.Context;

public abstract class StatTask {
	StatTask(Context context) {
	}

	protected abstract void execute();
	protected abstract void handleResult(int index);
}
