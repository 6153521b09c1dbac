/*
 * Turns a plug-in name from the bid answer into the matching factory singleton. PLUGINS is the
 * list NGASDK.registerAcvitity walks.
 */
package cn.alletia.nga.common.managers.plugin;

import android.content.Context;

import cn.alletia.nga.common.plugininterface.IPluginObjectFactory;
import cn.alletia.nga.plugin.afp.AFPFactoryImpl;
import cn.alletia.nga.plugin.tit.TITFactoryImpl;

/**
 * Finds the plug-in that the ad server names for a position.
 */
public final class PluginManager {
    public static final String AFP_PLUGIN = "afp";
    public static final String TIT_PLUGIN = "tit";
    /**
     * registerAcvitity gives activity classes to plug-ins in the order of this array.
     */
    public static final String[] PLUGINS = {AFP_PLUGIN, TIT_PLUGIN};

    /**
     * The context is not kept.
     */
    public PluginManager(Context context) {
    }

    /** The plug-in of that name, or null when there is none. */
    public IPluginObjectFactory getPlugin(String name) {
        // The match is exact and case-sensitive, so "AFP" or a null name gives null.
        if (AFP_PLUGIN.equals(name)) {
            return AFPFactoryImpl.getInstance();
        }
        if (TIT_PLUGIN.equals(name)) {
            return TITFactoryImpl.getInstance();
        }
        return null;
    }
}
