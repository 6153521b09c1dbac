/*
 * Runs on the UI thread once the ad response has been parsed, asking that callback's activity to
 * build its web view.
 */
package cn.alletia.nga.plugin.tit.video;

/**
 * 广告数据加载后创建网页视图
 * 
 */
final class AdCallbackRunnable implements Runnable {

	private AdResponseCallback callback;

	/**
	 * 默认构造器
	 * 
	 * @param callback
	 */
	AdCallbackRunnable(AdResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.createWebView();
	}

}
