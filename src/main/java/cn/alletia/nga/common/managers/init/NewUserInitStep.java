/*
 * Chain step that records first SDK use: it queues a background task and reports completion at
 * once, without waiting for that task.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;
import android.content.SharedPreferences;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.library.thread.TaskExecutor;

public class NewUserInitStep extends InitStep {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private static volatile NewUserInitStep instance;

	/**
	 * 返回是否首次进入，并记录已进入过
	 */
	static boolean checkNewUser(NewUserInitStep step) {
		// Relies on SdkManager's app context, which initWith sets before the chain starts.
		step.prefs = SdkManager.getInstance().getAppContext().getSharedPreferences("newUser", 0);
		boolean isNewUser = step.prefs.getBoolean("isNewUser", true);
		// A missing flag defaults to true, so the first call returns true and stores false, and
		// every later call returns false.
		if (isNewUser) {
			step.editor = step.prefs.edit();
			step.editor.putBoolean("isNewUser", false);
			step.editor.commit();
		}
		return isNewUser;
	}
	
	private NewUserInitStep() {
	}

	public static NewUserInitStep getInstance() {

		if (instance == null) {
			synchronized (NewUserInitStep.class) {
				if (instance == null) {
					instance = new NewUserInitStep();
				}
			}
		}
		return instance;
	}
	
	@Override
	protected final void doInit(Application application, StepListener callback) {
		TaskExecutor.executeTask(new NewUserCheckTask(this));
		callback.onComplete();
	}
}
