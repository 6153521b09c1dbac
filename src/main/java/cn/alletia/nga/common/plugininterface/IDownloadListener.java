/*
 * Receives the two outcomes of a download, success or failure, with no further detail.
 */
package cn.alletia.nga.common.plugininterface;

public interface IDownloadListener {
	
	/**
	 * 下载成功
	 */
	public void downloadSuccess();
	
	
	/**
	 * 下载失败
	 */
	public void downloadError();
}
