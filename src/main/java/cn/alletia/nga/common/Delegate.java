/*
 * Adapts a SiriusServer network call to a two-method callback: a response is passed on as its
 * string content and status code, and network errors go to onException.
 */
package cn.alletia.nga.common;

import cn.alletia.nga.common.net.SiriusServer;
import cn.alletia.nga.common.net.INetworkCallBack;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;

import org.json.JSONObject;

public class Delegate {
	/**
	 * @param url 请求地址
	 * @param request 请求对象
	 * @param callback 请求返回结果回调
	 **/
	public static void exec(final String url, JSONObject request, final Callback callback) {
		SiriusServer.callServer(url, request, new INetworkCallBack() {
			@Override
			public void onResponse(IRequest req, IResponse response) {
				if (callback != null) {
					// Any throw while reading the response, or from onReturn itself, goes to
					// onException; a null callback drops both outcomes.
					try {
						callback.onReturn(new Object[] {response.getStringContent(), response.getStatusCode()});
					} catch (Exception e) {
						callback.onException(e);
					}
				}
			}

			@Override
			public void onException(Exception e) {
				if (callback != null) {
					callback.onException(e);
				}
			}
		});
	}

	public interface Callback {
		public void onReturn(Object[] result);
		public void onException(Exception e);
	}

}
