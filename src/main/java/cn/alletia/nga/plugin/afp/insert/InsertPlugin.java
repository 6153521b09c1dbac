/*
 * Starts an interstitial ad. It builds SDK settings from the activity and slot id with a mask
 * shown, click-through off and manual refresh off, and installs the relaying listener. It then
 * stores a controller on the app properties and attaches the settings to the SDK instance.
 */
package cn.alletia.nga.plugin.afp.insert;

import cn.alletia.nga.plugin.insert.AbsInsertPlugin;
import cn.alletia.nga.properties.NGAInsertProperties;

import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;

/**
 * 插屏广告，每个插件要继承对应的 abs 类， 它负责调用某个广告的具体实现
 *
 */

public final class InsertPlugin extends AbsInsertPlugin {


	public void loadInsert(NGAInsertProperties insertProperties) {
		// Sets the SDK's static debug flag, so logging changes for the whole process.
		MMLog.DEBUG = true;
		MMUSDK mmusdk = MMUSDKFactory.getMMUSDK();
		
		InsertProperties ip = new InsertProperties(insertProperties.getActivity(),
				insertProperties.getSoltId());
		// 配置属性
		ip.setShowMask(true);// 是否显示遮罩层
		ip.setCanThrough(false);// 是否可以点击穿透
		ip.setManualRefresh(false);// 是否手动刷新
		ip.setMMUInterstitialListener(new InsertListener(this,
				insertProperties));// 回调接口
		ip.setAcct(MmuProperties.ACCT.VIEW);
		InsertController insertController = new InsertController(this, ip,
				insertProperties);
		// Stored before attach, so the controller is reachable from the app properties once
		// loadInsert returns.
		insertProperties.setmController(insertController);
		mmusdk.attach(ip);
	}
}
