/*
 * Passes on the SDK version string from CustomPkgConstants.
 */
package cn.alletia.nga.common.managers.status;

import cn.alletia.nga.common.constants.CustomPkgConstants;

public final class SDKStatus {
    public static String getSDKVersion() {
        return CustomPkgConstants.getVersion();
    }
}
