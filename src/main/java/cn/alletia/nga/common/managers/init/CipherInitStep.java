/*
 * Chain step that loads the request-signing key: it calls RequestSigner.init with SdkManager's
 * SettingManager and reports success, or reports failure when the key cannot be parsed.
 */
package cn.alletia.nga.common.managers.init;

import android.app.Application;

import cn.alletia.nga.common.RequestSigner;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.net.dto.crypto.SignKey;
import cn.alletia.nga.common.util.Logger;

public class CipherInitStep extends InitStep {
    private static volatile CipherInitStep instance = null;

    private CipherInitStep() {

    }

    public static CipherInitStep getInstance() {

        // Double-checked lazy singleton; the volatile field makes the fully built instance visible
        // to other threads.
        if (instance == null) {
            synchronized (CipherInitStep.class) {
                if (instance == null) {
                    instance = new CipherInitStep();
                }
            }
        }
        return instance;
    }

    @Override
    protected final void doInit(Application application, StepListener callback) {
        try {
            Logger.e("init ciphter");
            RequestSigner.init((SdkManager.getInstance().getSm()));
            callback.onSuccess();
        } catch (SignKey.RsaInitException e) {
            Logger.e("RSAInitException init error", e.getMessage());
            callback.onFailure();
        }
    }

}
