/*
 * Runnable that the factory's init queues. It initialises the video loader with the application
 * context only when Wi‑Fi is connected, and does nothing otherwise. The factory argument is not
 * kept.
 */
package cn.alletia.nga.plugin.tit;

import android.app.Application;

import cn.alletia.nga.library.Util.SdkUtil;
import cn.alletia.nga.plugin.tit.video.VideoSoLoader;

final class AppInitTask implements Runnable {
  private Application application;

  AppInitTask(TITFactoryImpl factory, Application application) {
    this.application = application;
  }

  @Override
  public final void run() {
    if (SdkUtil.isWifiConnected(application.getApplicationContext())) {
      VideoSoLoader.getInstance().init(application.getApplicationContext());
    }
  }
}
