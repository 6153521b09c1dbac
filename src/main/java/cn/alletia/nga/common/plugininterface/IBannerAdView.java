/*
 * Defines a banner ad view that fetches and shows its ad, reports state changes to an IAdListener,
 * can hide its close button, and exposes its View so the caller decides where it sits.
 */
package cn.alletia.nga.common.plugininterface;

import android.view.View;

import cn.alletia.nga.common.adevent.IAdListener;

public interface IBannerAdView {
	
	/**
	 * 拉取Banner广告数据并展现
	 */
	public void fetchAd();

    public void destroy();
	
	/**
	 * 设置广告状态监听器
	 * 
	 * @param listener Banner广告状态监听器
	 */
	public void setAdListener(IAdListener listener);

	/**
	 * 设置是否显示Close按钮
	 * 
	 * @param showCloseButton true为显示,false为不显示
	 */
	public void setShowCloseButton(boolean showCloseButton);
	
	
	/**
	 * 获取广告信息的展示视图,可根据业务逻辑改变视图的显示位置
	 * 
	 * @return Banner广告的展示视图
	 */
	public View getView();
}
