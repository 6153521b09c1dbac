/*
 * A Cocos2d-x game activity that connects the native game to Android platform services. onCreate
 * sets the static me, mHandler and mContext, caches a carrier code taken from the IMSI, and may
 * ask a server whether ads are enabled. The static helpers read those fields, so they work only
 * after onCreate has run. The fortune wheel callbacks send prizes to native code through
 * AndroidJniHelper, and each lifecycle step is passed on to GLibCpp. For ads, initView or videoAd
 * attach properties to the ad SDK, whose controller callback stores the controller that the shared
 * listeners later show or close.
 */
package com.dalbeza.bbrabbit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.router.NGASDKFactory;

import com.a5game.lib.cpp.AndroidJniHelper;
import com.a5game.lib.cpp.GLibCpp;
import com.raldador.lib.GLib;
import com.raldador.lib.opevents.fortunewheel.LibFortuneWheel;
import com.lylib.OBilling;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BbrabbitActivity extends Cocos2dxActivity{
	private static final int MY_PERMISSIONS_REQUEST = 1;
	public boolean hasGetPermission = false;	

	/**
	 * Assigned only from the ControllerCallback in setup, and used by adsMogoListener to show and
	 * close the interstitial, so it stays null until the SDK calls back.
	 */
	static NGAInsertController controller;
	static NGAVideoController videoController;
	/**
	 * These flags gate every GLibCpp call and the fortune wheel set-up. Both are true and never
	 * change.
	 */
	static boolean hasGlibCpp = true;
	static boolean hasLuckyDraw = true;
	/**
	 * Stays "-1" until onCreate stores the result of getCardPayMode, which is "0" to "3".
	 */
	private static String _strOp="-1";
	/**
	 * me, mHandler and mContext are set in onCreate and used by the static helpers, which throw
	 * NullPointerException if called earlier.
	 */
	static Activity me = null;
	static boolean UCSdkIsReady=false;
	private static Handler mHandler = null;
	private static Context mContext;
	/**
	 * Set to true only by callback, when the server body is exactly "1". Nothing here sets it back
	 * to false.
	 */
	public static boolean isShowAd = false;
	static {
		// Runs once when the class loads, so the native library is ready before any instance or
		// native call.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		OBilling.init(this);
		if (hasLuckyDraw) {
			LibFortuneWheel libFortuneWheel = LibFortuneWheel.getInstance();		
			libFortuneWheel.init(
					BbrabbitActivity.this, new LibFortuneWheel.CallBack() {

						LibFortuneWheel libFortuneWheel = LibFortuneWheel.getInstance();

						@Override
						public void onPrizeAwarded(String code) {
							try {
								// The code has the form "prize,count". For example, "3,10" gives
								// pCode 3 and num 10. With no comma, indexOf returns -1, substring
								// throws, and the catch logs it.
								int pCode = Integer.valueOf(code.substring(0, code.indexOf(',')));
								int num = Integer.valueOf(code.substring(code.indexOf(',')+1, code.length()));								
								// Only prize codes 1 to 6 with a non-zero count go to native code.
								// Any other code asks for contact details, if the wheel requires
								// them.
								if ((pCode >=1) && (pCode <=6) && (num !=0)) {
									AndroidJniHelper.LuckyDrawPrize(pCode, num);
								}
								else if (libFortuneWheel.isUserInfoUploadRequired()) {
									libFortuneWheel.showDialogUploadContactInfo();
								}																		
							}
							catch (Exception e) {
								Log.e("LuckyDrawPrize",e.getMessage());
							}
						}

						@Override
						public void onLoginCheckFinished(int eventStatus) {
							// Status 4 opens the front page with true, status 0 does nothing, and
							// any other status shows the contact dialog if one is required, or
							// else the front page with false.
							if(eventStatus == 4){
								libFortuneWheel.showFrontPage(true);
							}else if(eventStatus == 0){

							}else{
								if(libFortuneWheel.isUserInfoUploadRequired()){
									libFortuneWheel.showDialogUploadContactInfo();
								}else{
									libFortuneWheel.showFrontPage(false);
								}
							}
						}

						@Override
						public void onUserInfoUploadFinished() {
							libFortuneWheel.showFrontPage(true);
						}

						@Override
						public void onLibUIClosed() {

						}

						@Override
						public void onCheckEventStatusFinished(int eventStatus) {

						}
					});
		}
		
		if (hasGlibCpp) {			
			try {
				// Exceptions are printed so that a failure in GLibCpp does not stop the rest of
				// startup.
				GLibCpp.onCreate(this);			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		_strOp = getCardPayMode(); 
		me = this;
		// Created in onCreate on the main thread, so runnables posted by the static helpers run on
		// the UI thread.
		mHandler = new Handler();
		mContext = getApplicationContext();
        // The ad check is sent only when GLib reports a network state other than 0.
        if(GLib.getNetworkState()!=0){
            requestAd();
        }
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

	  return glSurfaceView;
	}
	
	static {
		// Assigns the static listeners declared lower down. They are shared by every setup and
		// videoAd call.
		adsMogoListener = new NGAInsertListener() {

			@Override
			public boolean onInterstitialClickCloseButton() {
				return false;
			}

			@Override
			public void onShowInterstitialScreen() {
			}

			@Override
			public boolean onInterstitialStaleDated() {
				return false;
			}

			@Override
			public void onInterstitialRealClickAd() {
			}

			@Override
			public void onInterstitialCloseAd(boolean isAutomaticClosing) {
				controller.close();
			}

			@Override
			public void onInterstitialClickAd() {
			}

			@Override
			public void onInitFinish() {
				// Uses me to move onto the UI thread before showing the controller that the
				// ControllerCallback stored.
				me.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						controller.show(true);
					}
				});
			}

			//if the ad gives an error
			@Override
			public void onNGAGetADError() {
			}
		};

		videoListener = new NGAVideoListener() {

			@Override
			public void onVideoError() {
			}

			@Override
			public void onNGAGetADError() {
			}

			//拉取广告失败
			@Override
			public void onAdLoadFail(int errorCode) {


			}

			//广告关闭
			@Override
			public void onAdDismissed() {
			}

			//广告播放完成
			@Override
			public void onAdCompleted() {
			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasGlibCpp) {
			GLibCpp.onResume(); 
		}
	}
	@Override
	protected void onRestart() {

       super.onRestart();
	}

	@Override
	protected void onStart() {

       super.onStart();
		if (hasGlibCpp) {
			GLibCpp.onStart();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (hasGlibCpp) {
			GLibCpp.onPause();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (hasGlibCpp) {
			GLibCpp.onStop();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hasGlibCpp) {
			GLibCpp.onDestroy();
		}
		if (videoController != null) {
			// videoController is set only after videoAd has run and the SDK has called back, hence
			// the null check.
			videoController.destory();
		}
	}


	public void payCallBackWithUCSdk(boolean succ) {
		try {
			// Exceptions from the native bridge are printed and not rethrown to the caller.
			AndroidJniHelper.UCPayCallBack(succ);
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public static void startLuckyDraw() {
		try {
			// If onCreate has not run, mHandler is null. The resulting exception is caught here
			// and logged.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LibFortuneWheel.getInstance().startLoginCheck(false, true); 
			}
		});
			
		}	catch (Exception e) {
			Log.e("luckydraw",e.getMessage());
		}
	}


	public String getCardPayMode() {
		TelephonyManager telephonyManager;
		String imsi = "";
		String strgxtSubscribxrId = "gxtSubscribxrId";
		strgxtSubscribxrId = strgxtSubscribxrId.replace('x', 'e');
		// Returned when there is no IMSI or it matches none of the prefixes below.
		String result = "3";
		try {
			telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If the call fails, imsi stays "" and the result stays "3".
			imsi = (String) TelephonyManager.class.getMethod(
					strgxtSubscribxrId).invoke(telephonyManager);
			Log.e("Bbrabbit", "get imsi is OK " + imsi);
		} catch (Exception e) {
			Log.e("Bbrabbit", "get imsi is faild ");
			e.printStackTrace();
		}
		// Checked in order by prefix. For example, an IMSI starting "46001" returns "1", and one
		// starting "46003" returns "2".
		if (imsi == null || imsi.contentEquals("")) {
			// no IMSI available, keep the default
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002")
				|| imsi.startsWith("46007") ) { // mobile
			result = "0";
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) { // unicom
			result = "1";
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005") ) { // Dianxin
			result = "2";
		}
		Log.v("Bbrabbit", "imsi:" + imsi);
		return result;
	}


	/**
	 * Returns "-1" until onCreate has run.
	 */
	public static String getOpInfo()
	{
		return _strOp;
	}

	public static void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		me.startActivity(intent);
	}

	public String getMac() { 
		String macSerial = null;
		String line = "";
		try {
			// Reads the first line that the shell command prints. It is trimmed and returned, and
			// the result is null if there is no output or an IOException occurs.
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Stops after the first non-null line, or at the end of the stream.
			for (; null != line;) {
				line = input.readLine();
				if (line != null) {
					macSerial = line.trim();// 去空格
					break;
				}
			}
			input.close();
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}   


	/**
	 * Tries each source in turn until one is non-empty. First the stored "userID" value, then
	 * ANDROID_ID unless it equals the listed constant, then the TelephonyManager device ID, then
	 * the stored "UserID" value. Last, a new random UUID is saved under "UserID".
	 */
	public static String getUserId_2() {
		SharedPreferences sp = mContext.getSharedPreferences("UserRecord_PREFS", Context.MODE_PRIVATE);
		String userId = sp.getString("userID", null);

		if (isEmptyStr(userId)) {
			userId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

			if (isEmptyStr(userId) || "9774d56d682e549c".equals(userId)) {
				TelephonyManager telephonyManager= (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
				userId = telephonyManager.getDeviceId();

				if (isEmptyStr(userId)) {
					userId = sp.getString("UserID", "");

					if (isEmptyStr(userId)) {
						userId = UUID.randomUUID().toString();
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("UserID", userId);
						// commit writes synchronously, so a later call finds the UUID under
						// "UserID".
						edit.commit();
					}
				}
			}
		}

		Log.e("Z3", "userId = " + userId);
		return userId;
	}

	static public boolean isEmptyStr(String str){
		// Only null and "" count as empty. A string of spaces does not.
		return ((str == null) || str.equals(""));
	}

	public static void LogMessage(String mess)
	{
		Log.d("LogMessage",mess);
	}

	public static String aboutGameVersionName() {
		return GLibCpp.aboutGameVersionName();
	}
    
    private void requestAd() {
        try {
            // HttpPost appends the parameters directly to this URL, so it ends with "?". For
            // example, gameId "12" and version "5" give "...custom?gameId=12&version=5".
            String url = "http://server.example/common/payLevel/custom?";
            String gameId = GLib.GetGameId();
            String versionCode = getAppVersion();
            String params = "gameId=" + gameId;
            params += "&version=" + versionCode;
            // The request runs on the calling thread and reports to callback. Any exception is
            // caught and ignored here.
            HttpPost httpPost = new HttpPost(url, params, callback);
            httpPost.sendHttpPost();
        }catch(Exception e) {
            
        }
    }
    
    private String getAppVersion() {
        String versionCode = "";
        try {
            PackageManager pManager = mContext.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(mContext.getPackageName(), 0);
            // Returns versionCode as a decimal string, or "" if the package lookup fails.
            versionCode = String.valueOf(pInfo.versionCode);
        }catch(Exception e) {
            e.getStackTrace();
        }
        return versionCode;
    }
    
    HttpCallback callback = new HttpCallback() {
        @Override
        public void onFinished(String data) {
            try {
                // Only an exact "1" body turns ads on. Any other body leaves isShowAd as it was.
                if(data.equals("1")) {
                    isShowAd = true;
                }
            }catch (Exception e) {
                e.getStackTrace();
            }
            
        }
        @Override
        public void onError(String error) {
        }
    };
    
    public static void initView() {
    	mHandler.post(new Runnable() {
    		@Override
    		public void run() {
    			// A full-width, wrap-content layout, centred horizontally, is added over the
    			// existing content as the container for the interstitial.
    			ViewGroup view = new LinearLayout(me);
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    			params.gravity = Gravity.CENTER_HORIZONTAL;
    			me.addContentView(view, params);
    			setup(view, "YOUR_NGA_APP_ID", "YOUR_INSERT_AD_POSITION_ID");
    		}
    	});

    }
	private static NGAInsertProperties properties;
	static NGAInsertListener adsMogoListener;
	/**
	 * properties is static so that the ControllerCallback can read its controller once the SDK
	 * invokes it. attach starts loading, and adsMogoListener.onInitFinish later shows the ad.
	 */
	private static void setup(ViewGroup container, String appId, String posId) {
		properties = new NGAInsertProperties(me, appId, posId, container);
		properties.setListener(adsMogoListener);
		NGASDK ngasdk = NGASDKFactory.getNGASDK();
		properties.setController(new NGAInsertProperties.ControllerCallback() {
				@Override
				public void getController() {
					controller = properties.getmController();
				}
			});
		ngasdk.attach(properties);
	}

	static NGAVideoProperties videoProperties;
	static NGAVideoListener videoListener;
	public static void videoAd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Each call replaces videoProperties, and the controller stored from it, with new
				// ones.
				videoProperties = new NGAVideoProperties(me, "YOUR_NGA_APP_ID", "YOUR_VIDEO_AD_POSITION_ID");
				videoProperties.setListener(videoListener);
				videoProperties.setController(new NGAVideoProperties.ControllerCallback() {
					@Override
					public void getController() {
						videoController = videoProperties.getmController();
					}
				});
				NGASDK ngasdk = NGASDKFactory.getNGASDK();
				ngasdk.attach(videoProperties);
			}
		});
	}
    
}
