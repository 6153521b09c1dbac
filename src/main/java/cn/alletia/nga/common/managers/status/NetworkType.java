/*
 * The connection kinds DeviceStatus.getNetworkType reports. NONE covers both no network and one
 * that is not connected.
 */
package cn.alletia.nga.common.managers.status;

public enum NetworkType {
    WIFI, MOBILE, NONE
}
