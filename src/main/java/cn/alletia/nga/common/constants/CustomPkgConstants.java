/*
 * Supplies fixed SDK values: the version name and code, the setting keys st, rk and td, and the
 * HTTPS and HTTP base URLs.
 */
package cn.alletia.nga.common.constants;

public class CustomPkgConstants {
    private static String httpsBaseUrl = "";
    private static String httpBaseUrl = "";

    static {
        // Both base URLs are built once, at class load, from this host; they differ only in scheme
        // and end in a slash.
        String official = "api.adservice.example/";
        httpsBaseUrl = "https://" + official;
        httpBaseUrl = "http://" + official;
    }

    public static final String getVersion() {
        return "1.6.0";
    }

    public static final int getVersionCode() {
        return 130;
    }

    public static String getStKey() {
        return "st";
    }

    public static String getRkKey() {
        return "rk";
    }

    public static String getTdKey() {
        return "td";
    }

    public static String getHttpsBaseUrl() {
        return httpsBaseUrl;
    }

    public static String getHttpBaseUrl() {
        return httpBaseUrl;
    }
}
