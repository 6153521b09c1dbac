/*
 * Plain holder for one statistics event: type, priority, timestamp and raw payload bytes, plus
 * status and extra text set by the longer constructor; with the short constructor they stay 0 and
 * null.
 */
package cn.alletia.nga.library.stat;

/**
 * 统计事件
 */
public final class StatEvent {
	public int priority;
	public int type;
    public long timestamp;
    public byte[] payload;

    public int status;
    
    public String extra;

    public StatEvent(int type, byte[] payload, int priority, long timestamp) {
        this.type = type;
        this.payload = payload;
        this.priority = priority;
        this.timestamp = timestamp;
    }

    public StatEvent(int type, byte[] payload, int priority, long timestamp, int status, String excepInfo) {
        this(type, payload, priority, timestamp);
        this.status = status;
        this.extra = excepInfo;
    }
}
