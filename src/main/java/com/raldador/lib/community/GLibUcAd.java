/*
 * Wraps an ad SDK for interstitial and video ads, and init must run first. It stores the host
 * activity and a Handler in static fields, reads the app and ad ids from string resources, and
 * registers this class with the SDK as an activity. When the system creates that activity,
 * onCreate builds a full-screen layout and attaches an interstitial to it. The listener shows the
 * interstitial once the SDK reports it is ready and has supplied a controller. videoAd posts the
 * creation of a video ad to the Handler's thread.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.router.NGASDKFactory;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;

/**
 * getInstance creates this class with new, so that object is never started by the system; any
 * activity the SDK launches is a separate object with its own controller and initFinish fields.
 */
public class GLibUcAd extends Activity {

	private static GLibUcAd instance;
	private static Handler handler;
	static Activity activity;
	static String appId = "";
	private static String bannerId = "";
	static String videoId = "";
	private static String insertId = "";
	NGAInsertProperties properties = null;
	NGAInsertController controller = null;
	NGAVideoController videoController = null;
	NGAVideoProperties videoProperties = null;
	private RelativeLayout relativeLayout = null;
	public boolean initFinish = false;

	public static GLibUcAd getInstance() {
		if (instance == null) {
			instance = new GLibUcAd();
		}
		return instance;
	}

	private void initConfig() {
		appId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), ""));
		bannerId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), ""));
		videoId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), ""));
		insertId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), ""));
	}

	public void init(Activity activity) {
		GLibUcAd.activity = activity;
		// The Handler binds to the looper of the thread that calls init, and videoAd later posts
		// to it, so init must run on a thread that has a looper.
		handler = new Handler();

		initConfig();
		NGASDKFactory.getNGASDK().init(GLib.myApp, appId);
		// The class is registered rather than an instance, so the SDK can start this activity on
		// its own; initFinish is set only on the object whose init ran.
		NGASDKFactory.getNGASDK().registerAcvitity(GLibUcAd.class);
		initFinish = true;
	}

	public void insertAd(ViewGroup container) {
		Log.e("", "");
		Log.e("", "");
		Log.e("", "");
		Log.e("", "");
		// this is the context of the interstitial, and container is the view the SDK places it in.
		properties = new NGAInsertProperties(this, appId, insertId, container);
		Log.e("", "");
		properties.setListener(insertListener);
		Log.e("", "");
		NGASDK ngasdk = NGASDKFactory.getNGASDK();
		Log.e("", "");
		properties
				.setController(new NGAInsertProperties.ControllerCallback() {
					@Override
					public void getController() {
						controller = properties.getmController();
						Log.e("", "");
					}
				});
		ngasdk.attach(properties);
		Log.e("", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout = new RelativeLayout(this);
		FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout adContainer = new FrameLayout(this);
		relativeLayout.addView(adContainer, pp);
		addContentView(relativeLayout, p);
		// The whole relativeLayout is passed as the ad's parent, not the adContainer added to it.
		insertAd(relativeLayout);
	}

	public void videoAd() {
		// Runs on the thread that called init; calling videoAd before init throws
		// NullPointerException because handler is still null.
		handler.post(new Runnable() {

			@Override
			public void run() {
				videoProperties = new NGAVideoProperties(activity, appId,
						videoId);
				videoProperties
						.setListener(new NGAVideoListener() {

							@Override
							public void onAdCompleted() {

							}

							@Override
							public void onAdDismissed() {

							}

							@Override
							public void onAdLoadFail(int errorCode) {

							}

							@Override
							public void onNGAGetADError() {

							}

							@Override
							public void onVideoError() {

							}
						});

				videoProperties
						.setController(new NGAVideoProperties.ControllerCallback() {
							@Override
							public void getController() {
								videoController = videoProperties
										.getmController();

							}
						});
				NGASDKFactory.getNGASDK().attach(videoProperties);
			}
		});

	}

	NGAInsertListener insertListener = new NGAInsertListener() {

		@Override
		public void onShowInterstitialScreen() {

		}

		@Override
		public void onNGAGetADError() {

		}

		@Override
		public boolean onInterstitialStaleDated() {
			return false;
		}

		@Override
		public void onInterstitialRealClickAd() {

		}

		@Override
		public boolean onInterstitialClickCloseButton() {
			return false;
		}

		@Override
		public void onInterstitialClickAd() {

		}

		@Override
		public void onInterstitialCloseAd(boolean hadClicked) {

		}

		@Override
		public void onInitFinish() {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Does nothing when the SDK finishes init before it has supplied a controller;
					// the static activity from init provides the UI thread for this step.
					if (controller != null)
						controller.show(true);
				}
			});
		}
	};

}
