/*
 * Defines a native ad delegate that loads a given number of ads and takes a browser type and a
 * download confirm policy.
 */
package cn.alletia.nga.common.plugininterface;

import cn.alletia.nga.spec.config.DownAppConfirmPolicy;

public interface INativeAdDelegate {
    public void loadAd(int adCount);

    /**
     * 设置浏览器类型
     */
    public void setBrowerType(int type);

    void setDownAPPConfirmPolicy(DownAppConfirmPolicy confirmPolicy);
}
