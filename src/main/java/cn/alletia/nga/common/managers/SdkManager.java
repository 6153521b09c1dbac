/*
 * Singleton that owns the SDK's shared state (context, settings, plugins, app and device status,
 * app id) and drives initialization. init runs initWith only in the process whose name equals the
 * package name; any other process gets only the plugin step. initWith builds the shared objects,
 * registers four steps on InitChain and starts it, and ChainListener later sets the initing and
 * initialized flags through the setters here. The getters return null until initWith has run.
 */
package cn.alletia.nga.common.managers;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.alletia.nga.common.managers.init.CipherInitStep;
import cn.alletia.nga.common.managers.init.InfoInitStep;
import cn.alletia.nga.common.managers.init.InitChain;
import cn.alletia.nga.common.managers.init.NewUserInitStep;
import cn.alletia.nga.common.managers.init.PluginInitStep;
import cn.alletia.nga.common.managers.init.PolicyInitStep;
import cn.alletia.nga.common.managers.plugin.PluginManager;
import cn.alletia.nga.common.managers.setting.SettingManager;
import cn.alletia.nga.common.managers.status.AppStatus;
import cn.alletia.nga.common.managers.status.DeviceStatus;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.common.util.StringUtil;
import cn.alletia.nga.message.MessageManager;

import java.util.List;

public class SdkManager {
	private volatile Context appContext;
	private volatile SettingManager settingManager;
	private volatile PluginManager pluginManager;
	private volatile AppStatus appStatus;
	private volatile DeviceStatus deviceStatus;
	private volatile String appId;

	private Application application;

	private static InitChain initChain;

	private SdkManager() {
		initChain = InitChain.getInstance();
	}

	/**
	 * Blocks a second initWith while the chain runs; ChainListener clears it on completion or
	 * failure.
	 */
	private boolean initing = false;

	public static SdkManager getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * The JVM creates INSTANCE once, when Holder is loaded by the first getInstance.
	 */
	private static final class Holder {
		private static SdkManager INSTANCE = new SdkManager();
	}

	/**
	 * Boxed; isInitialized maps null to false.
	 */
	private volatile Boolean initialized = false;

	public void init(Context context, String appId, Application app, final InitCallback initCallback) {
		application = app;
		boolean mainProcess = false;
		// Main-process check: for example, a process named after the package plus a ':' suffix
		// fails equalsIgnoreCase and gets only the plugin step.
		ActivityManager am = ((ActivityManager) (app.getSystemService(android.content.Context.ACTIVITY_SERVICE)));
		List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
			if (processInfo.pid == pid && processInfo.processName.equalsIgnoreCase(app.getPackageName())) {
				mainProcess = true;
				break;
			}
		}
		if (mainProcess) {
			this.initWith(context, appId, initCallback);
		} else {
			PluginInitStep.getInstance().execute(context, application, null);
		}
	}

	public SettingManager getSm() {
		return settingManager;
	}

	public void setIniting(boolean initing) {
		this.initing = initing;
	}

	/**
	 * 初始化设置并初始化需要加载的插件 context: 上下文对象 appId: 应用唯一标识
	 */
	public synchronized void initWith(Context context, String appId, final InitCallback initCallback) {
		Logger.e("mInitialized" + initialized);
		// Once initialized, repeated calls answer success at once and redo no work.
		if (initialized) {
			//已初始化,通知初始化成功
			initCallback.onSuccess();
		} else {
			// A call made while initing is still set, a null context or an empty appId each report
			// failure and dispatch what 7, the same message ChainListener sends when a step fails.
			if (context == null || StringUtil.isEmpty(appId) || initing) {
				if (initing) {
					Logger.e("init is doing");
					initCallback.onFailure();
					MessageManager.getInstance().dispatchEmpty(7);
				} else {
					Logger.e("Context And APPID should Never Be NULL while init ADManager");
					initCallback.onFailure();
					MessageManager.getInstance().dispatchEmpty(7);
				}
			} else {
				// 初始化过程，有一个或多个步骤加入到 initChain 中
				// 只有 initChain 运行安装好的步骤完成最终初始化
				this.setIniting(true);
				// The shared objects must exist before any step runs, because steps read them
				// through getInstance; for example, CipherInitStep reads getSm and NewUserInitStep
				// reads getAppContext.
				this.appContext = context.getApplicationContext();
				pluginManager = new PluginManager(context);
				appStatus = new AppStatus(appId, context);
				deviceStatus = new DeviceStatus(context);
				settingManager = new SettingManager(context);
				this.appId = appId;
				Logger.e("parameters initialized");
				// Runs after pluginManager is assigned, because PluginInitStep reads it; with a
				// null listener its outcome does not affect the chain.
				PluginInitStep.getInstance().execute(context, application, null);
				// 收集初始化信息步骤
				initChain.register(0, InfoInitStep.getInstance());
				// 安装 rsa 密钥生成步骤
				initChain.register(1, CipherInitStep.getInstance());
				// 安装策略加载步骤
				initChain.register(2, PolicyInitStep.getInstance());
				// 安装首次进入sdk统计步骤
				initChain.register(3, NewUserInitStep.getInstance());
				// ChainListener clears initing when the chain ends, and sets initialized once the last
				// step finishes.
				initChain.start(context, application, initCallback);
			}
		}

	}

	public Context getAppContext() {
		return appContext;
	}

	public SettingManager getSettingManager() {
		return settingManager;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public AppStatus getAppStatus() {
		return appStatus;
	}

	public DeviceStatus getDeviceStatus() {
		return deviceStatus;
	}

	public String getAppId() {
		return appId;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * False until ChainListener finishes the last step.
	 */
	public boolean isInitialized() {
		return initialized == null ? false : initialized;
	}

}
