/*
 * Plays audio from a URL or local path through a disk LRU cache. play hashes the address to an MD5
 * key; a cached entry is played straight from its file, otherwise HttpDownAudio copies the stream
 * into the cache in the background and its callback plays the new file. init must run first to
 * open the cache under DEAFULT_DIR/audio with a 10 MB limit. HttpAudioParam carries the views,
 * key, cache and callback through the task, and AudioPlayer does the actual playback.
 */
package com.common.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;
import tech.mirovel.dove.security.HexStringConvert;
import com.common.http.BaseRespEntity;
import com.common.http.CallableAsyncContextTask;
import com.common.http.HttpURLConnectionClient;
import com.common.http.TaskCallBack;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 音频播放管理类
 */
public class UniversalAudioPlayer {

	/**
	 * 日志输出标志
	 */
	private static final String TAG = "UniversalAudioPlayer";

	/** 缓存文件 */
	private static final String DIR_AUDIO = "audio";

	/**
	 * Null until init succeeds; play then fails inside its try and only logs.
	 */
	private static DiskLruCache mDiskLruCache;

	/**
	 * Each entry holds one value at this index, and DiskLruCache stores it in a file named key.0,
	 * which is the path play builds.
	 */
	private static final int index = 0;

	/** 初始化缓存 */
	public static void init(Context context) {
		// 初始化内存缓存
		AudioMemCache.init(context);
		// 初始化磁盘缓存
		try {
			File cacheDir = getDiskCacheDir(DIR_AUDIO);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// Arguments are app version 1, one value per entry and a 10 MB size limit; opening
			// with a different app version makes DiskLruCache discard the existing cache.
			mDiskLruCache =
				DiskLruCache.open(
					cacheDir,
					1,
					index + 1,
					10 * 1024 * 1024);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public static DiskLruCache getDiskLruCache() {
		return mDiskLruCache;
	}

	private static File getDiskCacheDir(String uniqueName) {
		return new File(BaseLocalConfig.DEAFULT_DIR + File.separator + uniqueName);
	}

	/**
	 * 转换字符串MD5
	 * 
	 * @param key
	 * @return
	 */
	public static String hashKeyForDisk(String key) {
		// The digest is turned into lowercase hex because DiskLruCache keys accept only lowercase
		// letters, digits, '_' and '-'; without MD5 the decimal hashCode is used, which may start
		// with '-'.
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = HexStringConvert.parseByte2HexStr(mDigest.digest()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	public static void play(
		Context mContext,
		String url,
		final AnimationDrawable anima, final ImageView iv, final int drawableResIdStop) {

		String key = hashKeyForDisk(url);

		try {
			// 优先从磁盘缓存读取
			DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
			// A null snapshot means the cache holds no committed entry for this key.
			if (snapshot == null) {
				// 磁盘里没有，去下载
				HttpAudioParam params = new HttpAudioParam();
				params.url = url;
				params.anima = anima;
				params.iv = iv;
				params.drawableResIdStop = drawableResIdStop;
				params.key = key;
				params.diskLruCache = getDiskLruCache();
				// The task holds its callback only weakly; the params it keeps until done hold it.
				new HttpDownAudio(mContext).addCallBack(params.callBack =
					new TaskCallBack() {

						@Override
						public void onSuccess(Object data) {
							// doInBackground returns a BaseRespEntity whose object is the same
							// params, so the views, key and idle image come back here.
							HttpAudioParam params = (HttpAudioParam) ((BaseRespEntity) data).object;
							String key = params.key;
							// The file exists only if the download committed, so a failed copy
							// ends without playback.
							File audioFile =
								new File(getDiskCacheDir(DIR_AUDIO), key
									+ "."
									+ index);
							Log.d(TAG, audioFile.getAbsolutePath());
							if (audioFile.exists()) {
								AudioPlayer.play(
									audioFile.getAbsolutePath(),
									params.anima,
									params.iv,
									params.drawableResIdStop);
							}
						}

						@Override
						public void onFail(Object data) {
							Log.e(TAG, "下载音频失败");
						}
					}).exe(
					new HttpAudioParam[] { params });
			} else {
				// The snapshot only proves the entry exists; it is closed at once and the file is
				// then played by path.
				snapshot.close();
				//播放
				AudioPlayer.play(
					new File(getDiskCacheDir(DIR_AUDIO), key + "." + 0).getAbsolutePath(),
					anima,
					iv,
					drawableResIdStop);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/** 下载音频 */
	public static class HttpDownAudio extends
			CallableAsyncContextTask<HttpAudioParam, Void, BaseRespEntity> {

		public HttpDownAudio(Context context) {
			super(context);
		}

		@Override
		protected BaseRespEntity doInBackground(HttpAudioParam... meta) {
			// 音频数据输入流
			InputStream inputStream = null;
			DiskLruCache.Editor editor = null;
			OutputStream outputStream = null;
			HttpAudioParam params = meta[0];
			try {
				if (params.url.startsWith("http")) {//网络
					// 请求接口
					HttpURLConnectionClient client = new HttpURLConnectionClient();
					inputStream =
						client.performStreamRequest(
							params.url,
							0,
							null,
							null).inputStream;
				} else {//本地
					ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(params.url);
					String path =
						scheme != ImageDownloader.Scheme.UNKNOWN ? scheme.crop(params.url)
							: params.url;
					File file = new File(path);
					// For a missing local file inputStream stays null, the read below throws, and
					// the catch aborts the edit.
					if (file.exists()) {
						inputStream = new BufferedInputStream(new FileInputStream(file));
					}
				}

				// 保存到磁盘
				editor =
					params.diskLruCache.edit(hashKeyForDisk(params.url));
				outputStream =
					new BufferedOutputStream(
						editor.newOutputStream(index));
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, len);
				}

				// The output is flushed and closed before commit so every byte is on disk when the
				// entry is published; the cache flush then writes the journal.
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				editor.commit();
				params.diskLruCache.flush();

				// SUCCESS carries params back, so onSuccess has the views, the key and the stop
				// image.
				return new BaseRespEntity(
						BaseRespEntity.SUCCESS,
						"",
						params);
			} catch (Exception e) {
				// On any failure both streams are closed and the edit aborted, so the key is not
				// left open for editing and no partial file becomes an entry.
				Log.e(TAG, e.getMessage(), e);
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException closeE) {
						Log.e(TAG, closeE.getMessage(), closeE);
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException closeE) {
						Log.e(TAG, closeE.getMessage(), closeE);
					}
				}
				if (editor != null) {
					try {
						editor.abort();
					} catch (Exception abortE) {
						Log.e(TAG, e.getMessage(), abortE);
					}
				}
			}
			return null;
		}

	}

	/** 异步下载音频携带参数 */
	public static class HttpAudioParam {

		/** 动画资源 */
		public AnimationDrawable anima;

		/** 播放动画的视图 */
		public ImageView iv;

		/** 播放结束停止背景 */
		public int drawableResIdStop;
		/**下载地址**/
		public String url;
		/**URL加密的key**/
		public String key;
		
		/**
		 * Picks up the static cache when the object is built; play assigns it again anyway.
		 */
		public DiskLruCache diskLruCache = UniversalAudioPlayer.getDiskLruCache();
		/** Plays the file once downloaded. */
		public TaskCallBack callBack;
	}

}
