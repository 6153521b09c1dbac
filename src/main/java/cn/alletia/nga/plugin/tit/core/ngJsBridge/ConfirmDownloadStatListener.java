/*
 * Reports a successful confirmed download by sending the confirming listener's data to the
 * sdkBizStat operation through Delegate.exec; download errors report nothing. The data is read
 * through the parent at success time.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import cn.alletia.nga.common.Delegate;
import cn.alletia.nga.common.constants.NetConstants;
import cn.alletia.nga.common.plugininterface.IDownloadListener;

final class ConfirmDownloadStatListener implements IDownloadListener {
    private ConfirmDownloadListener parent;

    ConfirmDownloadStatListener(ConfirmDownloadListener listener) {
        parent = listener;
    }

    @Override
    public final void downloadSuccess() {
        Delegate.exec(NetConstants.sdkBizStat, parent.data, new
            ConfirmStatCallback(this));
    }

    @Override
    public final void downloadError() {

    }

}
