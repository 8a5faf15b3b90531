/*
 * Wraps the memory cache of the global ImageLoader as a process-wide singleton, keying each bitmap
 * by its path or numeric id with a fixed 0x0 size suffix.
 */
package com.common.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 内存缓存 图片
 */
public final class BitmapMemCache {
    private static BitmapMemCache instance;
    private MemoryCache mMemoryCache;
    private ImageSize imageSize;

    private BitmapMemCache(Context context){
        mMemoryCache=ImageLoader.getInstance().getMemoryCache();
        imageSize=new ImageSize(0,0);
    }

    /**
     * Must run before getInstance(), which otherwise returns null, and after ImageLoader is
     * configured, as MyAndroidUniversalImageLoaderInit.init does; repeat calls keep the first
     * instance.
     */
    public static void init(Context context){
        if(instance==null){
            instance=new BitmapMemCache(context);
        }
    }

    public static BitmapMemCache getInstance(){
        return instance;
    }

    public void addBitmapToMemoryCache(String path, Bitmap bitmap) {
        String key=generateKey(path);
        // Keeps the first bitmap stored under a key; a later bitmap for the same path is not
        // stored.
        if (mMemoryCache.get(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public void addBitmapToMemoryCache(int id,Bitmap bitmap){
        addBitmapToMemoryCache(String.valueOf(id),bitmap);
    }

    public void removeAll(){
    }

    public Bitmap getBitmapFromMemCache(String path) {
        String key=generateKey(path);
        return mMemoryCache.get(key);
    }

    public Bitmap getBitmapFromMemCache(int id) {

        return getBitmapFromMemCache(String.valueOf(id));
    }

    public String generateKey(String imageUri){
        // With a 0x0 size the key is the path plus "_0x0", so id 42 becomes "42_0x0".
        return MemoryCacheUtils.generateKey(imageUri,imageSize);
    }
}
