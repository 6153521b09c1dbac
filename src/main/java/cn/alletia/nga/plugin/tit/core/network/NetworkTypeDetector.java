/*
 * Classifies the device's current data connection with a short label such as "wifi", "2g", "3g",
 * "4g" or "unknown". getNetworkName calls resolveNetworkState, which picks a NetworkInfo from
 * ConnectivityManager and turns it into an integer key. lookupNetworkState then maps that key
 * through the shared subtypeNames table into a ChannelName. The table is static and starts empty.
 * The first lookup fills it, and every later call reuses the same entries.
 */
package cn.alletia.nga.plugin.tit.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.alletia.nga.plugin.tit.core.channel.ChannelName;

import java.util.HashMap;
import java.util.Map;

public final class NetworkTypeDetector {
    /**
     * Keys are TelephonyManager subtype codes plus -2, which resolveNetworkState uses for any
     * Wi-Fi connection; values are the labels returned to callers.
     */
    private static Map<Integer, String> subtypeNames;

    static {
        subtypeNames = new HashMap<Integer, String>();
    }

    /**
     * Returns null when a mobile subtype has no entry in the table, while any exception during
     * resolution falls back to the "unknown" label instead.
     */
    public static String getNetworkName(Context context) {
        return resolveNetworkState(context).getName();
    }

    private static ChannelName resolveNetworkState(Context context) {
        ChannelName channelName = null;
        NetworkInfo networkInfo;
        try {
            // Any exception from here on, such as a null service, leaves channelName null, so the
            // "unknown" fallback below applies.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, an available Wi-Fi network is preferred, then an available
            // mobile network, otherwise none; mobile is read first so it can be kept when Wi-Fi is
            // unavailable.
            if (networkInfo == null) {
                NetworkInfo wifiNetInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                networkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiNetInfo != null
                        && wifiNetInfo.isAvailable()) {
                    networkInfo = wifiNetInfo;
                } else if (networkInfo == null
                        || !networkInfo.isAvailable()) {
                    networkInfo = null;
                }
            }
            // A network counts only when it is connected, connecting or roaming; for example, an
            // available but idle LTE network yields null here and ends as "unknown", while a
            // connected one maps to "4g".
            if (networkInfo != null
                    && (networkInfo.isConnectedOrConnecting() || networkInfo.isRoaming())) {
                // Wi-Fi is keyed by -2 instead of its subtype.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    channelName = lookupNetworkState(-2);
                } else {
                    channelName = lookupNetworkState(networkInfo.getSubtype());
                }
            }
        } catch (Exception e) {
            channelName = null;
        }
        if (channelName == null) {
            channelName = lookupNetworkState(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        }
        return channelName;
    }

    /**
     * Fills the table when it is null or empty, then wraps the label in a new ChannelName; a
     * subtype code not listed below gives a name of null.
     */
    private static ChannelName lookupNetworkState(int subtype) {
        if ((subtypeNames == null) || (subtypeNames.isEmpty())) {
            if (subtypeNames == null) {
                subtypeNames = new HashMap();
            }
            subtypeNames.put(-2, "wifi");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "unknown");

            subtypeNames.put(TelephonyManager.NETWORK_TYPE_GPRS, "2g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_EDGE, "2g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_UMTS, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_CDMA, "2g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_1xRTT, "2g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSDPA, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSUPA, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSPA, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_IDEN, "2g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_LTE, "4g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_EHRPD, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_HSPAP, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_GSM, "2g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_TD_SCDMA, "3g");
            subtypeNames.put(TelephonyManager.NETWORK_TYPE_IWLAN, "4g");
        }
        ChannelName channelName = new ChannelName();
        channelName.setName(subtypeNames.get(subtype));
        return channelName;
    }
}
