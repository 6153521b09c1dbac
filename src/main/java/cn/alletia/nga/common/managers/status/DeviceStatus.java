/*
 * Reads device facts through Android system services each time they are asked for: ids, carrier,
 * screen size and orientation, IP and MAC addresses and network type. It also reads the server
 * clock offset from the settings. Only the utdid is created once and kept, in the "nga_device"
 * preferences. getDid and getSid return null when the telephony read throws, and several other
 * getters return "" when nothing is found.
 */
package cn.alletia.nga.common.managers.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.alletia.nga.common.constants.CustomPkgConstants;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.setting.SettingManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What the SDK reports about the device; each value is read from the device when asked.
 */
public final class DeviceStatus {
    private final Context context;

    public DeviceStatus(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A random id kept in the app's data, the same for every call. */
    public synchronized String getUtdid() {
        SharedPreferences sp = context.getSharedPreferences("nga_device", 0);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("utdid", id).commit();
        }
        return id;
    }

    public String getUid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDid() {
        try {
            // A missing phone permission throws SecurityException, a RuntimeException, which
            // becomes null here.
            return telephony().getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getSid() {
        try {
            return telephony().getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getCarrier() {
        // A null operator name becomes "", so callers never get null from this method.
        String name = telephony().getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The server's clock less this one's, stored under the "td" setting. */
    public long getTd() {
        SettingManager sm = SdkManager.getInstance().getSm();
        // The offset is 0 while SdkManager has no SettingManager, when nothing is stored, or when
        // the stored text is not a number.
        String td = sm == null ? null : sm.getString(CustomPkgConstants.getTdKey());
        try {
            return td == null ? 0L : Long.parseLong(td);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int getDeviceWidthPixels() {
        return metrics().widthPixels;
    }

    public int getDeviceHeightPixels() {
        return metrics().heightPixels;
    }

    public int getDeviceWidth() {
        // Converts to density-independent pixels and truncates. For example, 1080 px at density
        // 2.75 gives 392.7, reported as 392.
        return (int) (metrics().widthPixels / metrics().density);
    }

    public int getDeviceHeight() {
        return (int) (metrics().heightPixels / metrics().density);
    }

    public String getScreenOrientation() {
        // Anything other than landscape, including an undefined orientation, reports "p".
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }

    public String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed,
            // and IPv6 addresses are skipped. A null interface list makes Collections.list throw,
            // which lands in the catch and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }

    public String getMacAddress() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    public NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Every connected type other than wifi is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    /** The manifest asks for no location permission, so no position is known. */
    public double getLng() {
        return 0d;
    }

    public double getLat() {
        return 0d;
    }

    public String getDeviceType(Context ctx) {
        // Large and xlarge screens count as "pad", small and normal ones as "phone". The size
        // comes from the context passed in, not from the stored one.
        int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
