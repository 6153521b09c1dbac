/*
 * A Runnable that asks NewUserInitStep.checkNewUser whether this install is new. When it is, it
 * sends one stat with the app id and the INIT action code to the stat endpoint.
 */
package cn.alletia.nga.common.managers.init;

import cn.alletia.nga.action.AdAction;
import cn.alletia.nga.common.Delegate;
import cn.alletia.nga.common.constants.NetConstants;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.util.Logger;

import org.json.JSONObject;

/**
 * Reports the SDK's first start in this app's data to the ad server, once.
 */
final class NewUserCheckTask implements Runnable {
    private final NewUserInitStep step;

    NewUserCheckTask(NewUserInitStep step) {
        this.step = step;
    }

    @Override
    public void run() {
        if (NewUserInitStep.checkNewUser(step)) {
            try {
                JSONObject stat = new JSONObject();
                stat.put("appId", SdkManager.getInstance().getAppId());
                stat.put("statType", AdAction.INIT.getCode());
                // The null callback means the server's answer is never read. An error while
                // building the stat is only logged, and nothing is sent.
                Delegate.exec(NetConstants.sdkBizStat, stat, null);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }
}
