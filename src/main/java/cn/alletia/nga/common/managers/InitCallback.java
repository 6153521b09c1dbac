/*
 * Reports the final outcome of SDK initialization to the caller.
 */
package cn.alletia.nga.common.managers;

public interface InitCallback {
    public void onSuccess();
    public void onFailure();
}
