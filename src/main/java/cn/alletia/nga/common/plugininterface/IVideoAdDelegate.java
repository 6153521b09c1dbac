/*
 * Defines a video ad delegate that reports to an IAdListener, starts the video activity and is
 * released through destory.
 */
package cn.alletia.nga.common.plugininterface;

import cn.alletia.nga.common.adevent.IAdListener;

public interface IVideoAdDelegate {

    public void setAdListener(IAdListener adListener);

    public void startVideoActivity();

    public void destory();
}
