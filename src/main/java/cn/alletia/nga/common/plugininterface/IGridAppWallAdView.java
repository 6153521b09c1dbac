/*
 * Defines a grid app wall ad view that is shown plainly, relative to a point or relative to a
 * View. It holds a GridAppWallAdListener that can be read back, and takes a download confirm
 * policy.
 */
package cn.alletia.nga.common.plugininterface;

import android.view.View;

import cn.alletia.nga.common.managers.GridAppWallAdListener;
import cn.alletia.nga.spec.config.DownAppConfirmPolicy;

public interface IGridAppWallAdView {

	void show();

	/**
	 * 当前视图相对（x,y）展示
	 */
	void showRelativeTo(int x, int y);
	
	/**
	 * 当前视图相对图标的展示
	 */
	void showRelativeTo(View v);

	void setAdListener(GridAppWallAdListener adListener);

	GridAppWallAdListener getAdListener();

    void setDownAPPConfirmPolicy(DownAppConfirmPolicy confirmPolicy);
}
