/*
 * Strings and per-placement booleans share one SharedPreferences file, "nga_settings", and every
 * write is committed synchronously. Placement switches live under the key placementId + "/" + key
 * and never fall back to resources.
 */
package cn.alletia.nga.common.managers.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in the app's data: what the ad server's policy answer gives, and
 * per-placement switches that the app sets. A key with no stored value falls back to the string
 * resource "nga_" + key, if the app ships one.
 */
public final class SettingManager {
    private final Context context;
    private final SharedPreferences prefs;

    public SettingManager(Context context) {
        // The application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("nga_settings", 0);
    }

    public String getString(String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            // An id of 0 means the app ships no such string. For example, key "t_url" looks for
            // the resource nga_t_url.
            int id = context.getResources().getIdentifier("nga_" + key, "string", context.getPackageName());
            value = id == 0 ? null : context.getString(id);
        }
        return value;
    }

    public void putString(String key, String value) {
        // commit writes to disk before returning and blocks the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    public Object getForPlacement(String key, String placementId) {
        String name = placementId + "/" + key;
        // For example, placement "p1" and key "mute" read "p1/mute". It returns null rather than
        // false when that entry was never set, so callers can tell an unset switch apart.
        return prefs.contains(name) ? Boolean.valueOf(prefs.getBoolean(name, false)) : null;
    }

    public void setDevCodeSetting(String key, Boolean value, String placementId) {
        // A null value throws NullPointerException when it is unboxed.
        prefs.edit().putBoolean(placementId + "/" + key, value.booleanValue()).commit();
    }
}
