/*
 * A click listener whose clicks have no effect. The activity argument is not stored.
 */
package cn.alletia.nga.plugin.tit.video;

import android.view.View;

/**
 * 按钮空点击监听器
 * 
 */
final class EmptyClickListener implements View.OnClickListener {

	EmptyClickListener(VideoAdActivity activity) {
    }

	@Override
	public void onClick(View v) {

	}

}
