/*
 * Step outcome callbacks; ChainListener treats success and complete alike.
 */
package cn.alletia.nga.common.managers.init;

public interface StepListener {
    public void onSuccess();
    public void onFailure();
    public void onComplete();
}
