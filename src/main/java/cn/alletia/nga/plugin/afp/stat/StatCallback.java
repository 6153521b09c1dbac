package cn.alletia.nga.plugin.afp.stat;

import cn.alletia.nga.common.net.INetworkCallBack;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.dto.IResponse;

/**
 * Builds a log line per stat result. HTTP 200 counts as success and any other status as failure;
 * an exception also counts as failure.
 */
final class StatCallback implements INetworkCallBack {
  private int statType;

  StatCallback(StatReporter stat, int statType) {
    super();
    this.statType = statType;
  }

  @Override
  public final void onResponse(IRequest request, IResponse response) {
    String msg;
    // Only this exact code counts as success, so other 2xx codes fall into the failure branch.
    if (response.getStatusCode() == 200) {
      msg = " \u6253\u70b9\u6210\u529f" + this.statType;
    }
    else {
      msg = " \u6253\u70b9\u5931\u8d25" + this.statType;
    }
    String[] logArgs = new String[]{msg};
  }

  @Override
  public final void onException(Exception e) {
    String[] logArgs = new String[]{" \u6253\u70b9\u5931\u8d25" + this.statType};
  }
}
