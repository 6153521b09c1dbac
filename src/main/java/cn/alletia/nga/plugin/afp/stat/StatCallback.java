package cn.alletia.nga.plugin.afp.stat;

import cn.alletia.nga.common.net.INetworkCallBack;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;

/**
 * Takes the result of one stat upload; neither an answer nor an exception is acted on.
 */
final class StatCallback implements INetworkCallBack {

  StatCallback(StatReporter stat, int statType) {
    super();
  }

  @Override
  public final void onResponse(IRequest request, IResponse response) {
  }

  @Override
  public final void onException(Exception e) {
  }
}
