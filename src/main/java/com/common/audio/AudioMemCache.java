/*
 * Keeps bitmaps in the image loader's shared memory cache under keys built from a string or int
 * id, so they are evicted together with loaded images. init must run once before getInstance
 * returns anything but null, and every put and get passes its id through generateKey so both sides
 * use the same key form.
 */
package com.common.audio;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 音频内存缓存
 */
public final class AudioMemCache {
	/**
	 * Taken from the image loader when the single instance is built, so entries here share space
	 * and eviction with the loader's own images.
	 */
	private MemoryCache mMemoryCache = ImageLoader.getInstance().getMemoryCache();
	private static AudioMemCache instance;
	/**
	 * A fixed 0x0 size gives every generated key the same size part, so a key built for a put
	 * matches the key built for a later get.
	 */
	private ImageSize imageSize = new ImageSize(0, 0);

	private AudioMemCache(Context context) {
	}

	/**
	 * Only the first call creates the instance and later calls are ignored; before any call
	 * getInstance returns null.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new AudioMemCache(context);
		}
	}

	public static AudioMemCache getInstance() {
		return instance;
	}

	/**
	 * Stores only when the key is absent, so the first bitmap for an id stays and later bitmaps
	 * for that id are dropped.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		key = generateKey(key);
		if (mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * The int goes to its decimal string, so id 5 and "5" share one entry.
	 */
	public void addBitmapToMemoryCache(int key, Bitmap bitmap) {
		addBitmapToMemoryCache(String.valueOf(key), bitmap);
	}

	public Bitmap getBitmapFromMemCache(String key) {
		key = generateKey(key);
		return mMemoryCache.get(key);
	}

	public Bitmap getBitmapFromMemCache(int key) {
		return getBitmapFromMemCache(String.valueOf(key));
	}

	/**
	 * 
	 * @param uri
	 * @return
	 */
	public String generateKey(String uri) {
		return MemoryCacheUtils.generateKey(uri, imageSize);
	}

	public void removeAll() {
	}

}
