/*
 * Lists the callbacks a host Activity forwards to a detail-page delegate, with Activity.onCreate
 * split into two calls, onBeforeCreate and onAfterCreate.
 */
package cn.alletia.nga.common.plugininterface;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 详情页 代理 回调<br>
 */
public interface IActivityDelegate {
    /**
     * Interface fields are implicitly public static final; BROWSER_RETURN is a boxed Integer, so
     * compare it with equals or unbox it first.
     */
    Integer BROWSER_RETURN = 100;
    String APPID_KEY = "appid";
    String DELEGATE_NAME_KEY = "adsdk_activity_delegate_name";

    /**
     * 参考Activity.onCreate(Bundle state)<br>
     *
     * @param state
     */
    void onBeforeCreate(Bundle state);


    /**
     * 参考Activity.onCreate(Bundle state)<br>
     *
     * @param state
     */
    void onAfterCreate(Bundle state);


    void onBackPressed();


    void onStop();


    void onResume();


    void onDestroy();


    void onConfigurationChanged(Configuration newConfig);
}
