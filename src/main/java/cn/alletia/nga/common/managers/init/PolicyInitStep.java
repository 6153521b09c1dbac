/*
 * A singleton init step that sends the app id, wrapped by SdkUtil.wrapPayload, to the policy
 * endpoint. A 200 answer has every key of its data object written into SettingManager as a string,
 * and only then does onComplete run. Any other code, a parse error or a transport exception calls
 * onFailure instead. The two outcomes never both fire, since each path returns after calling its
 * listener.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;

import cn.alletia.nga.common.Delegate;
import cn.alletia.nga.common.constants.NetConstants;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.setting.SettingManager;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.library.Util.SdkUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Loads the ad server's policy for this app and keeps each of its values as a setting.
 */
public class PolicyInitStep extends InitStep {
    private static volatile PolicyInitStep instance;

    private PolicyInitStep() {
    }

    public static PolicyInitStep getInstance() {
        if (instance == null) {
            synchronized (PolicyInitStep.class) {
                if (instance == null) {
                    instance = new PolicyInitStep();
                }
            }
        }
        return instance;
    }

    @Override
    protected final void doInit(Application application, final StepListener callback) {
        JSONObject data = new JSONObject();
        // A put that fails is only logged, and the request is still sent without the app id.
        try {
            data.put("appId", SdkManager.getInstance().getAppId());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        Delegate.exec(NetConstants.sdkPolicy, SdkUtil.wrapPayload(data, null), new Delegate.Callback() {
            @Override
            public void onReturn(Object[] result) {
                try {
                    JSONObject res = new JSONObject((String) result[0]);
                    // A state with no code counts as 0, so the step fails.
                    if (res.getJSONObject("state").optLong("code", 0) != 200) {
                        callback.onFailure();
                        return;
                    }
                    JSONObject policy = res.getJSONObject("data");
                    SettingManager sm = SdkManager.getInstance().getSm();
                    // Each key is committed as soon as it is read. If a later key throws, the step
                    // fails, but the keys already written stay stored.
                    for (Iterator<String> keys = policy.keys(); keys.hasNext();) {
                        String key = keys.next();
                        // getString gives numbers and booleans as their text, e.g. 30 is stored as
                        // "30".
                        sm.putString(key, policy.getString(key));
                    }
                } catch (Exception e) {
                    Logger.e("PolicyInitStep", String.valueOf(e));
                    callback.onFailure();
                    return;
                }
                callback.onComplete();
            }

            @Override
            public void onException(Exception e) {
                Logger.e("PolicyInitStep", String.valueOf(e));
                callback.onFailure();
            }
        });
    }
}
