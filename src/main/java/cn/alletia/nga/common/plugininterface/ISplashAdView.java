/*
 * Provides an abstract RelativeLayout base for splash ad views, which fetch an ad after a set
 * delay and show it inside a given ViewGroup while reporting to an IAdListener.
 */
package cn.alletia.nga.common.plugininterface;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.alletia.nga.common.adevent.IAdListener;

public abstract class ISplashAdView extends RelativeLayout {

	/**
	 * Only the context reaches RelativeLayout; appkey, posId and zoomOutImageView are not kept
	 * here, so a subclass that needs them must store them itself.
	 */
	public ISplashAdView(Context context, String appkey, String posId, ImageView zoomOutImageView) {
		super(context);
	}
	
	// 设置拉取开屏广告时间
	public abstract void setFetchDelay(int fetchDelay);
	
	// 获取开屏广告并展现
	public abstract void fetchAndShowIn(ViewGroup adViewGroup);

	public abstract void setAdListener(IAdListener listener);
}
