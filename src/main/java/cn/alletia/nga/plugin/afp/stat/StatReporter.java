/*
 * Builds a JSON body from the placement id, app id, so id and platform id in the given properties,
 * plus the caller's stat type. It posts that body to the sdkBizStat endpoint through SiriusServer,
 * with a StatCallback that ignores the outcome. Callers share one instance, which getInstance
 * creates on first use.
 */
package cn.alletia.nga.plugin.afp.stat;

import cn.alletia.nga.common.constants.NetConstants;
import cn.alletia.nga.common.net.SiriusServer;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.properties.NGAProperties;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatReporter {
  private static StatReporter instance;

  public static StatReporter getInstance() {
    if (instance == null) {
      instance = new StatReporter();
    }
    return instance;
  }

  // 服务端打点
  public final <T extends NGAProperties> void reportStat(T properties, int statType) {
    JSONObject jsonObject = new JSONObject();

    // If a put throws, the message is logged and the partly filled object is still sent at the end
    // of the method.
    try {
      jsonObject.put("posId", properties.getStat_postId());
      jsonObject.put("appId", properties.getAppId());
      jsonObject.put("soId", properties.getStat_soId());
      jsonObject.put("platformId", properties.getStat_platformId());
      jsonObject.put("statType", statType);
    } catch (JSONException e) {
      Logger.e(e.getMessage());
    }

    SiriusServer.callServer(NetConstants.sdkBizStat, jsonObject, new StatCallback(this, statType));
  }
}
