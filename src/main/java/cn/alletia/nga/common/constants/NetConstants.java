/*
 * Holds three request names, for policy, bid and stat, as mutable public fields.
 */
package cn.alletia.nga.common.constants;

public class NetConstants {
    public static String sdkPolicy = "sdk.sys.policy";
    public static String sdkBizBid = "sdk.biz.bid";
    public static String sdkBizStat = "sdk.biz.stat";
}
