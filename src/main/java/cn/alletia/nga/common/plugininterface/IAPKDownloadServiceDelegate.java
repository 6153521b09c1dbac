/*
 * Declares the lifecycle callbacks of an Android Service so a host service can forward each one to
 * an implementation of this interface. The methods mirror Service's own, except that onRebind and
 * onTrimMemory take no arguments here, so an implementation receives neither the Intent nor the
 * trim level.
 */
package cn.alletia.nga.common.plugininterface;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * interface : 包含了 当前Service 所有方法的接口<br>
 * package : cn.alletia.nga.common.plugininterface<br>
 * 注: Service's method
 */
public interface IAPKDownloadServiceDelegate {


    /**
     * 初始化方法<br>
     */
    public void onCreate();


    /**
     * @param intent  : 参考Service.onBind(Intent intent)<br>
     * @return 参考Service.onBind(Intent intent)<br>
     */
    public IBinder onBind(Intent intent);


    /**
     * @param intent  : 参考Service.onUnBind(Intent intent)<br>
     * @return 参考Service.onUnBind(Intent intent)<br>
     */
    public boolean onUnbind(Intent intent);

    /**
     * 参考Service.onRebind()<br>
     */
    public void onRebind();

    /**
     * @param intent : 参考Service.onStartCommand(Intent intent)<br>
     * @param flags  : 参考Service.onStartCommand(Intent intent, int flags, int startId)<br>
     * @param id     : 参考Service.onStartCommand(Intent intent, int flags, int startId)<br>
     * @return 参考Service.onStartCommand(Intent intent, int flags, int startId)<br>
     */
    public int onStartCommand(Intent intent, int flags, int id);

    /**
     * 参考Service.onTrimMemory()<br>
     */
    public void onTrimMemory();

    /**
     * 调用回收<br>
     */
    public void onDestroy();


    /**
     * Mirrors Service.onLowMemory and, like it, takes no arguments.
     */
    public void onLowMemory();


    /**
     * Receives the same Configuration that Service.onConfigurationChanged gets.
     */
    public void onConfigurationChanged(Configuration newConfig);

    /**
     * Unlike Service.onTaskRemoved, takes no Intent, so the removed task's root intent is not
     * passed on.
     */
    public void onTaskRemoved();
}
