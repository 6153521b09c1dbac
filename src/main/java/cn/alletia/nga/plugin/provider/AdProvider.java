/*
 * showInterstitial only calls the subclass's createController with the same properties, so all
 * building and showing of the interstitial lies in the subclass.
 */
package cn.alletia.nga.plugin.provider;

import cn.alletia.nga.properties.NGAInsertProperties;

/**
 * Base of a plug-in's interstitial: showing one builds its controller, which the subclass hands
 * back through the properties.
 */
public abstract class AdProvider {
    public abstract void createController(NGAInsertProperties properties);

    public void showInterstitial(NGAInsertProperties properties) {
        createController(properties);
    }
}
