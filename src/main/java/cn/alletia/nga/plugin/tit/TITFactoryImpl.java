/*
 * Plugin factory that is handed out as one eagerly created instance. Each generate call builds a
 * new banner generator, interstitial provider or video object for that request and passes it the
 * caller's properties, so no ad object is kept between calls. init places the video loader setup
 * on TaskExecutor instead of running it on the caller's thread.
 */
package cn.alletia.nga.plugin.tit;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import cn.alletia.nga.common.plugininterface.IPluginObjectFactory;
import cn.alletia.nga.library.thread.TaskExecutor;
import cn.alletia.nga.plugin.tit.banner.BannerGenerator;
import cn.alletia.nga.plugin.tit.interstitial.InterstitialProvider;
import cn.alletia.nga.plugin.tit.video.TITVideo;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAFeedProperties;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeProperties;

public class TITFactoryImpl implements IPluginObjectFactory {

  public static final String PREFS_NAME = "newUser";
  public static final String ISNewUser = "isNewUser";

  public SharedPreferences sharedPreferences;
  public SharedPreferences.Editor mEditor;
  private static final IPluginObjectFactory instance = new TITFactoryImpl();

  public static IPluginObjectFactory getInstance() {
    return instance;
  }

  @Override
  public void init(Application application) {
    // AppInitTask does the Wi‑Fi check and video loader setup when the executor runs it, so init
    // returns before that work is done.
    TaskExecutor.executeTask(new AppInitTask(this, application));
  }

  @Override
  public void registerAcvitity(Class<? extends Activity> activityClass) {
  }

  @Override
  public void generateBanner(NGABannerProperties bannerProperties) {
    // The generator adds a new BannerView to the properties' container and stores a controller
    // back into the same properties, so the container must already be set.
    BannerGenerator bannerGenerator = new BannerGenerator();
    bannerGenerator.showBanner(bannerProperties);
  }

  @Override
  public void generateWelcome(NGAWelcomeProperties welcomeProperties) {

  }

  @Override
  public void generateInsert(NGAInsertProperties insertProperties) {

    InterstitialProvider interstitialProvider = new InterstitialProvider();
    interstitialProvider.showInterstitial(insertProperties);
  }

  @Override
  public void generateFeed(NGAFeedProperties feedProperties) {

  }

  @Override
  public void generateVideo(NGAVideoProperties videoProperties) {
    TITVideo titVideo = new TITVideo();
    titVideo.generate(videoProperties);
  }
}
