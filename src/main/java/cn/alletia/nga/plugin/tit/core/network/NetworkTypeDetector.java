package cn.alletia.nga.plugin.tit.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.alletia.nga.plugin.tit.core.channel.ChannelName;

import java.util.HashMap;
import java.util.Map;

public final class NetworkTypeDetector {
    private static Map<Integer, String> subtypeNames;

    static {
        subtypeNames = new HashMap<Integer, String>();
    }

    public static String getNetworkName(Context context) {
        return resolveNetworkState(context).getName();
    }

    private static ChannelName resolveNetworkState(Context context) {
        ChannelName channelName = null;
        NetworkInfo networkInfo;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            networkInfo = connectivityManager.getActiveNetworkInfo();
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
            if (networkInfo != null
                    && (networkInfo.isConnectedOrConnecting() || networkInfo.isRoaming())) {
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
            channelName = lookupNetworkState(0);
        }
        return channelName;
    }

    private static ChannelName lookupNetworkState(int subtype) {
        if ((subtypeNames == null) || (subtypeNames.isEmpty())) {
            if (subtypeNames == null) {
                subtypeNames = new HashMap();
            }
            subtypeNames.put(-2, "wifi");
            subtypeNames.put(0, "unknown");

            subtypeNames.put(1, "2g");
            subtypeNames.put(2, "2g");
            subtypeNames.put(3, "3g");
            subtypeNames.put(4, "2g");
            subtypeNames.put(5, "3g");
            subtypeNames.put(6, "3g");
            subtypeNames.put(7, "2g");
            subtypeNames.put(8, "3g");
            subtypeNames.put(9, "3g");
            subtypeNames.put(10, "3g");
            subtypeNames.put(11, "2g");
            subtypeNames.put(12, "3g");
            subtypeNames.put(13, "4g");
            subtypeNames.put(14, "3g");
            subtypeNames.put(15, "3g");
            subtypeNames.put(16, "2g");
            subtypeNames.put(17, "3g");
            subtypeNames.put(18, "4g");
        }
        ChannelName channelName = new ChannelName();
        channelName.setName(subtypeNames.get(subtype));
        return channelName;
    }
}
