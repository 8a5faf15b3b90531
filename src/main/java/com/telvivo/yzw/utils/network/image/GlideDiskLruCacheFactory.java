/*
 * Gives Glide a disk cache inside the app cache directory from FileUtil. By default it lives in
 * the image_disk_cache folder and is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
 */
package com.telvivo.yzw.utils.network.image;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.telvivo.yzw.utils.FileUtil;

import java.io.File;

/**
 * 图片磁盘缓存配置
 */
class GlideDiskLruCacheFactory extends DiskLruCacheFactory {

    private static final String IMAGE_CACHE = "image_disk_cache";

    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 100*1024*1024; //100M

    public GlideDiskLruCacheFactory(final Context context){
        this(context,IMAGE_CACHE,IMAGE_DISK_CACHE_MAX_SIZE);
    }

    public GlideDiskLruCacheFactory(final Context context,final String diskCacheName,int diskCacheSize){

        super(new CacheDirectoryGetter(){
            @Override
            public File getCacheDirectory() {

                File cacheDirectory = FileUtil.getCacheFile(context);

                if (cacheDirectory == null) {
                    return null;
                }
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }

                return cacheDirectory;
            }
        },diskCacheSize);
    }
}
