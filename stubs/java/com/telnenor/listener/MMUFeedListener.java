/* Stand-in for the third-party ad SDK that the afp plug-in drives (not its code): only the members the plug-in calls. */
package com.telnenor.listener;

import com.telnenor.config.MMUAdInfo;

import java.util.List;

public interface MMUFeedListener {
    void onRequestFeedAdSuccess(String adUnitId, List<MMUAdInfo> adInfos);

    void onRequestFeedAdFail(String adUnitId, int errorCode);

    void onClicked(String adUnitId);
}
