/*
 * Holds one registry slot: a name, a service class and a lazily created instance. getService
 * builds the instance by reflection on first use, injects host and WebView in that order, and
 * caches it. Later calls return the cached instance until the registry sets the service field back
 * to null.
 */
package cn.alletia.nga.plugin.tit.core.bridge;

import android.webkit.WebView;

import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.plugin.tit.core.WebBridge;

public final class ServiceEntry {

    public String name = "";

    public JsService service = null;

    public boolean preload = false;

    private Class serviceClass;

    /**
     * 根据服务名、服务类创建服务条目，预加载标志始终为 false
     */
    public ServiceEntry(String name, Class<? extends BaseService> cls, boolean preload) {
        this.name = name;
        this.serviceClass = cls;
        this.preload = false;
    }

    public final JsService getService(WebView webView, WebBridge bridgeHost) {
        if (this.service != null) {
            return this.service;
        }
        try {
            // The class must implement JsService, and newInstance needs an accessible no-argument
            // constructor. Any failure is logged and returns null without caching, so the next
            // call tries again.
            if (this.serviceClass != null && (BaseService.class.isAssignableFrom(this.serviceClass) || JsService.class.isAssignableFrom(this.serviceClass))) {
                this.service = (JsService) this.serviceClass.newInstance();
                this.service.setHost(bridgeHost);
                this.service.setWebView(webView);
                return this.service;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }
}
