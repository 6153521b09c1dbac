/*
 * After a successful download, sends the data object captured at construction to the sdkBizStat
 * operation through Delegate.exec. Failed downloads report nothing, and the reply goes to a
 * callback that ignores it.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import cn.alletia.nga.common.Delegate;
import cn.alletia.nga.common.constants.NetConstants;
import cn.alletia.nga.common.plugininterface.IDownloadListener;

import org.json.JSONObject;

final class AppDownloadStatListener implements IDownloadListener {
    private JSONObject data;

    AppDownloadStatListener(JSONObject data) {
        this.data = data;
    }

    @Override
    public final void downloadSuccess() {
        Delegate.exec(NetConstants.sdkBizStat, data, new AppStatCallback(this));
    }

    @Override
    public final void downloadError() {

    }

}
