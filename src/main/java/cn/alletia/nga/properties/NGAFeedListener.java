/*
 * A successful request delivers a list of NGAAdInfo for the unit; a failure delivers only an error
 * code.
 */
package cn.alletia.nga.properties;

import java.util.List;

public interface NGAFeedListener {
    void onRequestFeedAdSuccess(String adUnitId, List<NGAAdInfo> adInfos);

    void onRequestFeedAdFail(String adUnitId, int errorCode);

    void onClicked(String adUnitId);
}
