/*
 * Makes sure the player's native libraries exist. init points the player's library path into the
 * app data directory and, if libffmpeg.so is missing, starts a background download. The task
 * fetches a 7z archive from the configured URL into the cache directory and extracts it. On
 * success it broadcasts 8; on failure it wipes the directory and broadcasts 3.
 */
package cn.alletia.nga.plugin.tit.video;

import android.content.Context;
import android.os.AsyncTask;

import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.plugin.tit.util.AndUn7z;

import com.UCMobile.Apollo.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 视频插件So库动态加载类
 * 
 */
public final class VideoSoLoader {

	private static VideoSoLoader instance = null;
	private String archivePath = null;
	private String soDir = null;
	private SoDownloadTask downloadTask;

	/**
	 * 静态工厂
	 * 
	 * @return
	 */
	public static VideoSoLoader getInstance() {
		if (instance == null) {
			instance = new VideoSoLoader();
		}
		return instance;
	}

	private int totalBytes;
	private int readBytes;

	/**
	 * The library path is set even when the library already exists. A repeat call while the
	 * library is still missing cancels any running task and starts a new download.
	 */
	public synchronized void init(Context context) {
		this.soDir = context.getApplicationInfo().dataDir + "/ngalib";
		this.archivePath = context.getCacheDir().getAbsolutePath() + "/apollo.lib.7z";
		Global.gApolloSoPath = soDir + "/armeabi";
		File ffmpegSo = new File(soDir + "/armeabi/libffmpeg.so");
		if (!ffmpegSo.exists()) {
			// 使用异步任务进行so下载
			deleteArchive();
			if (downloadTask != null) {
				downloadTask.cancel(true);
				downloadTask = null;
			}
			downloadTask = new SoDownloadTask();
			downloadTask.execute();
		}
	}

	/**
	 * The task takes no parameters, and its result only reaches the default onPostExecute. Callers
	 * learn the outcome from the broadcasts sent in downloadSo.
	 */
	final class SoDownloadTask extends AsyncTask<String, Void, Boolean> {
		private VideoSoLoader loader;

		SoDownloadTask() {
			this.loader = VideoSoLoader.this;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return doDownload();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
		}

		private Boolean doDownload() {
			boolean success = false;
			try {
				success = loader.downloadSo();
			} catch (IOException e) {
				Logger.e("DowloadVideoSO", e.getMessage());
			}
			return success;
		}
	}

	private void deleteArchive() {
		try {
			File archive = new File(archivePath);
			archive.delete();
		} catch (Exception e) {
			// ignore
		}
	}

	private boolean downloadSo() throws IOException {
		boolean isSuccess = false;
		SdkManager sdkManager = SdkManager.getInstance();
		// Without an apolloLibUrl setting, nothing is downloaded and false is returned.
		String libUrl = sdkManager.getSm().getString("apolloLibUrl");
		if (libUrl != null) {
			URL url = new URL(libUrl);
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream is = connection.getInputStream();

			this.totalBytes = connection.getContentLength();
			// A missing or non-positive Content-Length aborts the download with an IOException,
			// which the task logs.
			if (this.totalBytes <= 0) {
				throw new IOException("无法获知文件大小 ");
			}
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			FileOutputStream fos = new FileOutputStream(archivePath);
			byte buf[] = new byte[1024];
			int count = 0;
			this.readBytes = 0;
			// Copies the stream in 1 KB chunks until read returns -1, counting the bytes in
			// readBytes.
			do {
				count = is.read(buf);
				if (count == -1)
					break;
				fos.write(buf, 0, count);
				this.readBytes += count;
			} while (true);
			isSuccess = AndUn7z.extract(archivePath, soDir);
			if (!isSuccess) {
				Logger.e("un7Z error");
				// Clearing the library directory's contents leaves libffmpeg.so absent, so the
				// next init call downloads again.
				deleteDirectory(new File(soDir));
				MessageManager.getInstance().dispatchEmpty(3);
			} else {// 删除压缩文件
				Logger.e("un7Z success");
				deleteArchive();
				MessageManager.getInstance().dispatchEmpty(8);
			}
			is.close();
			fos.close();
		}
		return isSuccess;
	}

	/**
	 * Deletes files and subdirectories recursively but keeps the given directory itself. It
	 * returns true whenever the listing succeeded, whatever the individual deletes returned.
	 */
	private boolean deleteDirectory(File directory) {
		boolean success = false;
		try {
			if (directory != null) {
				File files[] = directory.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isFile()) {
							file.delete();
						} else if (file.isDirectory()) {
							deleteDirectory(file);// 递规的方式删除文件夹
							file.delete();// 删除目录本身
						}
					}
					success = true;
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return success;
	}
}
