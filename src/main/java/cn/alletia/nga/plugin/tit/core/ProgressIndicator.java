/*
 * A one-method callback that receives each load progress update as the bridge reports it.
 */
package cn.alletia.nga.plugin.tit.core;

/**
 * Told the load progress (0-100) of the bridge's page.
 */
public interface ProgressIndicator {
    void setProgress(int progress);
}
