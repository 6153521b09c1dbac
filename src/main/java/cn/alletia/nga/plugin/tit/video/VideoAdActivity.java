/*
 * Builds its whole layout in code: a full-screen video view, a text view and a close button in a
 * black RelativeLayout, then posts a video request for this app and position to the ad server. The
 * response, countdown ticks (message 1 on handler), clicks and completion go to helper objects
 * that are handed this activity. When playback ends, doReportPlayCompletion pings the stat URL and
 * lays the end page's web view over the video.
 */
package cn.alletia.nga.plugin.tit.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alletia.nga.common.constants.CustomPkgConstants;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.net.HttpNetworkClient;
import cn.alletia.nga.common.net.dto.BytesRequest;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.library.Util.SdkUtil;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.plugin.tit.adtype.AdType;
import cn.alletia.nga.plugin.tit.core.WebBridge;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.UCMobile.Apollo.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频广告页面: asks the ad server for the video, plays it with a countdown and a close button,
 * reports its completion and then shows the ad's end page.
 */
public final class VideoAdActivity extends Activity {

	/**
	 * These fields are package-visible so the helper objects made with this activity can reach
	 * them; soId, statUrl, webUrl and adSource are not set in this class.
	 */
	String appId;
	String postId;
	String soId;
	String statUrl;
	String webUrl;
	String adSource;
	long startTime;
	RelativeLayout rootLayout;
	VideoView videoView;
	SmartMediaPlayer mediaPlayer;
	TextView adTextView;
	Handler handler;
	WebView webView;
	Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		appId = getIntent().getStringExtra("app_id");
		postId = getIntent().getStringExtra("post_id");
		// The handler is made before the video view because the prepared listener sends it message
		// 1 as soon as the player is ready.
		handler = new CountdownHandler(this);
		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		mediaPlayer = videoView.getPlayer();
		videoView.setOnClickListener(new EmptyClickListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnPreparedListener(new SmartMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(SmartMediaPlayer mp) {
				handler.sendEmptyMessage(1);
			}
		});
		// The video is added first, so the text view and close button added later are drawn above
		// it.
		rootLayout.addView(videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		adTextView = new TextView(this);
		adTextView.setTextColor(Color.WHITE);
		rootLayout.addView(adTextView);
		closeButton = new Button(this);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new CloseClickListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With no vertical rule, the close button sits at the parent's top, at the right edge.
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootLayout.addView(closeButton, closeParams);
		setContentView(rootLayout);

		JSONObject data = new JSONObject();
		try {
			// With org.json, a null appId or postId removes that key instead of throwing.
			data.put("appId", appId).put("posId", postId).put("type", AdType.VIDEO.getTypeCode());
		} catch (JSONException e) {
			// no key is null
		}
		// The wrapped payload is sent as bytes in the platform's default charset.
		byte[] body = SdkUtil.wrapPayload(data, null).toString().getBytes();
		HttpNetworkClient.getInstance().submit(new BytesRequest(CustomPkgConstants.getHttpBaseUrl() + "sdk.biz.video",
				IRequest.HttpMethod.POST, body), new AdResponseCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Back goes through the close button's own listener, so both ways of leaving share one
		// path.
		closeButton.performClick();
	}

	@Override
	protected void onDestroy() {
		// Pending countdown ticks are dropped so none touches the views after destruction, and
		// playback stops before the activity goes.
		handler.removeMessages(1);
		videoView.stopPlayback();
		super.onDestroy();
	}

	/** Loads the end page while the video plays; it is shown once the video has ended. */
	void createWebView() {
		// The web view is only created and loaded here; it is not added to the layout until
		// doReportPlayCompletion.
		WebBridge bridge = new WebBridge(this);
		webView = bridge.createWebView();
		bridge.setAppStatus(SdkManager.getInstance().getAppStatus());
		bridge.setDeviceStatus(SdkManager.getInstance().getDeviceStatus());
		bridge.loadUrl(webUrl);
	}

	/** Tells the app, through message 5, that no video could be had. */
	void doReportAdState(int errorCode) {
		// Message.obtain takes a pooled message; what 5 and arg1 carry the error code to whichever
		// handler MessageManager dispatches to.
		Message msg = Message.obtain();
		msg.what = 5;
		msg.arg1 = errorCode;
		MessageManager.getInstance().dispatch(msg);
	}

	void showMessageOnUi(String message) {
		// runOnUiThread lets network callbacks on other threads show a dialog; when already on the
		// UI thread, it runs at once.
		runOnUiThread(new MessageDialogRunnable(this, message));
	}

	void doReportPlayCompletion() {
		// A null or empty statUrl skips the completion ping, and the end page is still shown.
		if (statUrl != null && statUrl.length() > 0) {
			HttpNetworkClient.getInstance().submit(new BytesRequest(statUrl, IRequest.HttpMethod.GET, null),
					new ClickTrackCallback(this));
		}
		if (webView != null) {
			// Added after the video, the web view covers it with the end page; a null web view
			// leaves the video in view.
			rootLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		rootLayout.addView(closeButton);
	}
}
