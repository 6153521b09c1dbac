/*
 * Static helpers for the SDK, plus a per-instance record of an index, an InitStep and an enabled
 * flag that starts false. wrapPayload builds the upload envelope and nests the block from
 * buildClientInfo, and both read the AppStatus and DeviceStatus that SdkManager currently holds.
 * putPreference writes the shared nmall_share_data preferences through EditorCompat, which prefers
 * apply over commit. The other helpers stand alone: AES decryption, reflective calls that log or
 * swallow failures, WebView responses for local URLs, and permission and Wi-Fi checks.
 */
package cn.alletia.nga.library.Util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.init.InitStep;
import cn.alletia.nga.common.managers.status.AppStatus;
import cn.alletia.nga.common.managers.status.DeviceStatus;
import cn.alletia.nga.common.managers.status.SDKStatus;
import cn.alletia.nga.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具
 */
public class SdkUtil {
	private int index;
	private boolean enabled;
	private InitStep step;

	public SdkUtil(int index, InitStep step) {
		this.index = index;
		enabled = false;
		this.step = step;
	}

	public int getIndex() {
		return index;
	}

	public InitStep getStep() {
		return step;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * 
	 * @Title: decryptAes
	 * @Description: (AES-128-ECB Base64解密)
	 * @param value
	 * @param key
	 * @return
	 */
	public static byte[] decryptAes(String value, String key) {
		// Returns null for a null key, for a key that is not exactly 16 characters long, or for
		// any exception during decoding or decryption, since all of these are caught and logged; a
		// null value fails the same way.
		byte[] originalData = null;
		try {
			if (key == null) {
				Logger.e("Key为空null");
				return null;
			}
			if (key.length() != 16) {
				Logger.e("Key长度不是16位");
				return null;
			}
			// The key's string bytes are the raw AES key; the value is Base64-decoded before
			// doFinal decrypts it and strips the PKCS7 padding.
			byte[] raw = key.getBytes();
			SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");// 转换为AES专用密钥
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");// 创建密码器
			cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
			originalData = cipher.doFinal(Base64.decodeBase64(value.getBytes()));
		} catch (Exception e) {
			Logger.e("解密失败" + e);
		}
		return originalData;
	}

	/**
	 * 
	 * @Title: wrapPayload
	 * @Description: (包裹上传请求体)
	 * @param reqData
	 * @param tplVer
	 * @return
	 */
	public static JSONObject wrapPayload(JSONObject reqData, String tplVer) {
		// data holds reqData as given, client holds the buildClientInfo object, and id is the
		// current time in milliseconds, so payloads built in the same millisecond share an id; a
		// JSONException is swallowed and the partly filled object is returned.
		JSONObject payLoad = new JSONObject();
		try {
			payLoad.put("data", reqData);
			payLoad.put("client",SdkUtil.buildClientInfo(
							SdkManager.getInstance().getAppStatus(), 
							SdkManager.getInstance().getDeviceStatus()));
			payLoad.put("id", System.currentTimeMillis());
		} catch (JSONException e) {
		}
		return payLoad;
	}

	/**
	 * 
	 * @Title: buildClientInfo
	 * @Description: (创建上传设备信息)
	 * @param iAppStatus
	 * @param iDeviceStatus
	 * @return
	 */
	public static JSONObject buildClientInfo(AppStatus iAppStatus, DeviceStatus iDeviceStatus) {
		JSONObject jobClient = new JSONObject();
		JSONObject jobDev = new JSONObject();
		// putOpt skips null values, but any exception, such as toString on a null network type,
		// ends this block: later fields stay unset while earlier ones remain.
		try {
			jobClient.putOpt("did", iDeviceStatus.getUtdid());
			jobClient.putOpt("sdkVer", SDKStatus.getSDKVersion());
			jobClient.putOpt("pkgName", iAppStatus.getAPPName());
			jobClient.putOpt("apiVer", "V1");
			jobClient.putOpt("caller", "android_sdk");
			jobClient.putOpt("os", SdkManager.getInstance().getAppStatus().getPlatform());
			jobClient.putOpt("tplVer", SdkManager.getInstance().getSm().getString("templateVer"));
			jobClient.putOpt("sid", iDeviceStatus.getUid());
			jobClient.putOpt("osVer", SdkManager.getInstance().getAppStatus().getPlatformVersion());
			// The timestamp is shifted by the device's td offset: with the clock at 1000 ms and td
			// at 50, t is 1050.
			jobClient.putOpt("t", System.currentTimeMillis() + iDeviceStatus.getTd());
			jobDev.putOpt("res", String.valueOf(iDeviceStatus.getDeviceWidthPixels()) + "*"
					+ iDeviceStatus.getDeviceHeightPixels());
			// 横屏1，竖屏2
			jobDev.putOpt("orientation", "l".equals(iDeviceStatus.getScreenOrientation()) ? 1 : 2);
			jobDev.putOpt("deviceId", iDeviceStatus.getUid());
			jobDev.putOpt("ip", iDeviceStatus.getIpAddress());
			jobDev.putOpt("imei", iDeviceStatus.getDid());
			jobDev.putOpt("imsi", iDeviceStatus.getSid());
			jobDev.putOpt("mac", iDeviceStatus.getMacAddress());
			jobDev.putOpt("network", iDeviceStatus.getNetworkType().toString());
			jobDev.putOpt("spn", iDeviceStatus.getCarrier().toString());
			jobDev.putOpt("model", Build.MODEL);
			jobDev.putOpt("brand", Build.MANUFACTURER);
			jobDev.putOpt("longitude", iDeviceStatus.getLng());
			jobDev.putOpt("latitude", iDeviceStatus.getLat());
			jobDev.putOpt("apiLevel", Build.VERSION.SDK_INT);
			jobDev.putOpt("build", 161128152911L);
			jobDev.putOpt("deviceType",
					iDeviceStatus.getDeviceType(SdkManager.getInstance().getAppContext()));
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		try {
			// A JSONException from put is rethrown through sneakyThrow, so callers receive it
			// unchecked even though there is no throws clause.
			jobClient.put("ex", jobDev);
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
		return jobClient;
	}

	/**
	 * 
	 * @Title: putPreference
	 * @Description: (存储键值对)
	 * @param key
	 * @param value
	 */
	@SuppressWarnings("deprecation")
	public static void putPreference(Context context, String key, Object value) {
		SharedPreferences preference = context.getSharedPreferences(
				"nmall_share_data",	Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preference.edit();
		// The value's runtime type picks the typed setter, and any other type is stored as its
		// toString text; a null value throws NullPointerException in that last branch because no
		// instanceof test matches it.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value.toString());
		}
		EditorCompat.apply(editor);
	}

	/**
	 * 
	 * @Title: invokeMethod
	 * @Description: (反射调用方法)
	 * @param clazz  类的方法所在类名
	 * @param object  类的一个成员对象(或非成员)
	 * @param methodName	要调用的方法名
	 * @param parameterTypes 调用方法的参数类型
	 * @param args 调用方法的参数
	 */
	public static void invokeMethod(Class<?> clazz, Object object, String methodName,
			Class<?>[] parameterTypes, Object[] args) {
		try {
			// getDeclaredMethod sees only methods declared on clazz itself, not inherited ones,
			// and setAccessible lets private ones run. Pass null as object for static methods;
			// every failure is only logged.
			Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			method.invoke(object, args);
		} catch (Exception ex) {
			Logger.e("invoke method failed :" + methodName, ex.getMessage());
		}
	}

	/**
	 * 获取网络请求以外的资源 <br>
	 * <p>
	 * 可以获得本地文件以及Content相关的URL的资源
	 * </p>
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求的url
	 * @return
	 */
	@SuppressLint("NewApi")
	public static WebResourceResponse createWebResource(Context context, String url) {
		WebResourceResponse webResource = null;
		// Returns null for an empty url, for schemes other than file and content, and when the
		// stream cannot be opened.
		if (!TextUtils.isEmpty(url)) {
			InputStream inputStream = null;
			Uri uri = Uri.parse(url);
			// 本地文件
			if ("file".equals(uri.getScheme())) {
				String path = uri.getPath();
				if (path != null) {
					try {
						// 读取sd卡等本地路径的文件
						File file = new File(path);
						inputStream = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						Logger.e(e.getMessage());
					}
				}
			}
			// other Content from ContentProviders
			if (inputStream == null && "content".equals(uri.getScheme())) {
				try {
					ContentResolver contentResolver = context.getContentResolver();
					inputStream = contentResolver.openInputStream(uri);
				} catch (Exception e) {
					Logger.e(e.getMessage());
				}
			}
			if (inputStream != null) {
				String mimeType = null;
				if ("file".equals(uri.getScheme())) {
					String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
					mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
							extension.toLowerCase());
				}
				if (mimeType == null) {
					ContentResolver contentResolver = context.getContentResolver();
					mimeType = contentResolver.getType(uri);
					if (mimeType == null) {
						// 无法识别类型时默认按图片处理
						mimeType = "image/*";
					}
				}
				// The opened stream passes to the response with a fixed utf-8 encoding and is not
				// closed here.
				webResource = new WebResourceResponse(mimeType, "utf-8", inputStream);
			}
		}
		return webResource;
	}
	
	/**
	 * <p>判断是否拥有权限 </p>
	 * 
	 * @param context
	 * @param permission
	 * @return
	 */
	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * <p>通过反射调用无参的静态方法，失败时忽略<br> </p>
	 * 
	 * @param classObject
	 * @param methodName
	 * @param args
	 */
	public static void invokeStatic(Class classObject, String methodName, Object... args) {
		try {
			// Only a public method with no parameters is looked up, inherited ones included; a
			// missing method, an access failure or an exception from the method itself is silently
			// ignored.
			Method method = classObject.getMethod(methodName);
			method.invoke(null, args);
		} catch (NoSuchMethodException e) {
		} catch (java.lang.reflect.InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * <p>通过反射调用对象上以第一个参数类型为签名的方法<br> </p>
	 * 
	 * @param obj
	 * @param methodName
	 * @param args
	 */
	public static void invokeVirtual(Object obj, String methodName, Object... args) {
		try {
			// The signature comes from the runtime class of args[0] alone, so the target parameter
			// must be declared with exactly that class; empty args or a null first element throws
			// an exception that is not caught.
			Class<?>[] classes = new Class[1];
			for (int i = 0; i <= 0 ; i++) {
				classes[0] = args[0].getClass();
			}
			Method method = obj.getClass().getMethod(methodName, classes);
			method.invoke(obj, args);
		} catch (NoSuchMethodException e) {
		} catch (java.lang.reflect.InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	/**
	 * <p>判断当前设备是否有wifi，并且wifi 处于联网状态</p>
	 * 
	 * @param context
	 * @return 有联网的wifi当前设备则返回true，否则返回false
	 */
	public static boolean isWifiConnected(Context context) {
		boolean ret = false;
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
		// True whenever the active network is of Wi-Fi type; with no active network,
		// getActiveNetworkInfo returns null and the result is false.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			ret = true;
		}
		return ret;
	}

	// 不经声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static final class EditorCompat {
		private static final Method applyMethod = findApplyMethod();

		EditorCompat() {
		}

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
			} catch (NoSuchMethodException e) {
				return null;
			}
		}

		// 优先使用apply，不可用或调用失败时回退到commit
		public static void apply(SharedPreferences.Editor editor) {
			// applyMethod is looked up once at class load; when it is null or invoking it throws,
			// commit writes synchronously instead.
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor, new Object[0]);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}
}
