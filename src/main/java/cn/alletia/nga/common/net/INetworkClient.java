/*
 * Accepts requests for asynchronous execution, giving back either a Future for the response or a
 * callback call, with an optional priority that orders waiting work.
 */
package cn.alletia.nga.common.net;

import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;

import java.util.concurrent.Future;

public interface INetworkClient {

    Future<IResponse> submit(IRequest req);

    Future<IResponse> submit(IRequest req, Priority priority);

    void submit(IRequest req, INetworkCallBack callBack);

    void submit(IRequest req, Priority priority, INetworkCallBack callBack);

    enum Priority {
        /**
         * A smaller value runs sooner: High(1) is queued ahead of Low(3).
         */
        High(1), Mid(2), Low(3);

        private int value;

        Priority(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }
}
