/*
 * Carries an ad lifecycle event: an integer type taken from the constants below, plus optional
 * parameters.
 */
package cn.alletia.nga.common.adevent;

public class AdEvent {
    public final static int NO_AD = 1;//无广告
    public final static int RECEIVE = 2;// 接收到广告
    public final static int EXPOSURE = 3;// 展示
    public final static int OPENED = 4;// 广告被打开 
    public final static int CLOSED = 5;// 广告界面关闭被关闭
    public final static int CLICKED = 6;// 被点击
    public final static int LEFT_APPLICATION = 7;// 应用后台化
    public final static int RESOURCE_FAIL = 9;
    public final static int DISMISS = 8;//广告界面停止

    private final int type;
    private final Object[] paras;

    public AdEvent(int type) {
        this(type, null);
    }

    public AdEvent(int type, Object[] paras) {
        this.type = type;
        this.paras = paras;
    }

    public int getType() {
        return type;
    }

    /**
     * Never returns null: an event built with no parameters, or with null, gets a new empty array,
     * while a non-null array is returned as passed.
     */
    public Object[] getParas() {
        return paras == null ? new Object[0] : paras;
    }
}
