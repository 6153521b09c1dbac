/*
 * Creates the interstitial for a set of insert properties. It builds the InterstitialAd, connects
 * its events to the developer listener through InsertAdListener, stores an InterstitialController
 * in the properties, and only then starts loading, so load results find the listener attached.
 */
package cn.alletia.nga.plugin.tit.interstitial;

import cn.alletia.nga.plugin.provider.AdProvider;
import cn.alletia.nga.properties.NGAInsertProperties;

/**
 * Interstitial插屏广告实现提供者
 */
public final class InterstitialProvider extends AdProvider {

    @Override
    public final void createController(NGAInsertProperties insertProperties) {
        InterstitialAd interstitialAd = new InterstitialAd(insertProperties.getActivity(), insertProperties.getAppId(), insertProperties.getPostId());
        interstitialAd.setAdListener(new InsertAdListener(this, insertProperties));
        //将Controller和属性值存入
        insertProperties.setmController(new InterstitialController(this, interstitialAd));
        interstitialAd.loadAd();
    }


}
