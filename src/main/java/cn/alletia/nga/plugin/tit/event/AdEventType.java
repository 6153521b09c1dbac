/*
 * Ad lifecycle notifications carried by BridgeAdEvent, with a lookup from constant names.
 */
package cn.alletia.nga.plugin.tit.event;

/**
 * 通知事件类型
 */
public enum AdEventType {

    /**
     * 广告加载成功
     */
    AdLoadSucc(1),

    /**
     * 广告加载失败
     */
    AdLoadFail(2),

    AdReady(3),

    /**
     * 用户触发与广告交互操作
     */
    Clicked(5),

    /**
     * 广告物料加载失败
     */
    ResourceLoadFail(8),

    /**
     * 插屏广告关闭行为
     */
    AdClosed(9),

    /**
     * 跳离应用行为
     */
    AdLeftApplication(10),
    /**
     * 返回应用行为
     */
    AdReturnApplication(11);

    /**
     * Returns a copy of all constants in declaration order.
     */
    public static AdEventType[] getAll() {
        return AdEventType.values().clone();
    }

    AdEventType(int value) {
    }

    /**
     * Matches the constant name exactly and case-sensitively: "Clicked" gives Clicked, while
     * "clicked", unknown text or null give null rather than throwing as valueOf would.
     */
    public static AdEventType fromString(String s) {
        if (AdLoadSucc.toString().equals(s)) return AdLoadSucc;
        else if (AdLoadFail.toString().equals(s)) return AdLoadFail;
        else if (AdReady.toString().equals(s)) return AdReady;
        else if (Clicked.toString().equals(s)) return Clicked;
        else if (ResourceLoadFail.toString().equals(s)) return ResourceLoadFail;
        else if (AdClosed.toString().equals(s)) return AdClosed;
        else if (AdLeftApplication.toString().equals(s)) return AdLeftApplication;
        else if (AdReturnApplication.toString().equals(s)) return AdReturnApplication;

        else return null;
    }

}
