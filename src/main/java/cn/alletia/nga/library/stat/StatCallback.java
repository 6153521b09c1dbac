/*
 * Network callback for a statistics upload. On HTTP 200 with a non-empty statKey, it schedules a
 * DeleteStatTask on TaskExecutor so that the uploaded records are removed. In every case it then
 * closes the response, logging any close failure. Errors reported through onException are only
 * logged, so their records stay stored.
 */
package cn.alletia.nga.library.stat;

import android.text.TextUtils;

import cn.alletia.nga.common.net.INetworkCallBack;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.library.thread.TaskExecutor;

import java.io.IOException;

/**
 * 上传成功回调
 */
final class StatCallback implements INetworkCallBack {
    
    private StatStorageFactory store;
    private String statKey;
    
    StatCallback(StatStorageFactory store, String statKey) {
        this.store = store;
        this.statKey = statKey;
    }

    @Override
    public final void onResponse(IRequest request, IResponse response) {
        if (response.getStatusCode() == 200) {
            if (!TextUtils.isEmpty(statKey)) {
            	TaskExecutor.executeTask(new DeleteStatTask(store, statKey));
            }
        }
        try {
            response.close();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
    
    @Override
    public final void onException(Exception ex) {
        Logger.e(ex.getMessage());
    }
}
