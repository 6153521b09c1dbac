/*
 * Defines an app wall ad view that is prepared, then shown, with a settable screen orientation and
 * download confirm policy.
 */
package cn.alletia.nga.common.plugininterface;

import cn.alletia.nga.spec.config.DownAppConfirmPolicy;

public interface IAppWallAdView {

	void showAppWall();

	void prepare();

	void setScreenOrientation(int requestedOrientation);

    void setDownAPPConfirmPolicy(DownAppConfirmPolicy confirmPolicy);
}
