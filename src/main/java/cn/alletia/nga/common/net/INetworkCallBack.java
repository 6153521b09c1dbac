/*
 * Receives a request's outcome on the pool thread that ran it.
 */
package cn.alletia.nga.common.net;

import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;

public interface INetworkCallBack {
    void onResponse(IRequest request, IResponse res);

    void onException(Exception e);
}
