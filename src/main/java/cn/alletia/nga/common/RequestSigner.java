/*
 * Holds process-wide signing state. init parses the sign key from the setting stored under the rk
 * key and caches the cipher provider. After that, signRequest wraps data together with its path
 * and signs the result with that key. init must run before signRequest, because signKey stays null
 * until init succeeds; encrypt and buildStatusJson pass straight through to library helpers.
 */
package cn.alletia.nga.common;

import cn.alletia.nga.common.constants.CustomPkgConstants;
import cn.alletia.nga.common.managers.setting.SettingManager;
import cn.alletia.nga.common.managers.status.AppStatus;
import cn.alletia.nga.common.managers.status.DeviceStatus;
import cn.alletia.nga.common.net.dto.crypto.CipherProvider;
import cn.alletia.nga.common.net.dto.crypto.CipherUtil;
import cn.alletia.nga.common.net.dto.crypto.SignKey;
import cn.alletia.nga.library.Util.SdkUtil;

import org.json.JSONObject;

public final class RequestSigner {
	private static final String[] permissions = {
			"android.permission.INTERNET", 
			"android.permission.ACCESS_NETWORK_STATE",
			"android.permission.ACCESS_WIFI_STATE",
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	/**
	 * Set only by a successful init.
	 */
	private static SignKey signKey;
	private static CipherProvider cipherProvider;

	public static JSONObject buildStatusJson(AppStatus as, DeviceStatus ds, String appId) {
		return SdkUtil.buildClientInfo(as, ds);
	}

	public static String signRequest(JSONObject data, String path) {
		JSONObject payload = SdkUtil.wrapPayload(data, path);
		return CipherUtil.sign(signKey, payload);
	}

	public static byte[] encrypt(byte[] data) {
		return CipherUtil.encrypt(data);
	}

	/**
	 * If parsing throws RsaInitException, neither field is assigned, so an earlier key and
	 * provider, if any, stay in place.
	 */
	public static void init(SettingManager sm) throws SignKey.RsaInitException {
		/*获取签名key*/
		signKey = SignKey.parse(sm.getString(CustomPkgConstants.getRkKey()));
		cipherProvider = CipherProvider.getInstance();
	}

	public static CipherProvider getCipherProvider() {
		return cipherProvider;
	}
}
