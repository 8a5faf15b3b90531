/*
 * Configures the global ImageLoader once with display defaults and with cache, thread and network
 * limits; it must run before any image load or BitmapMemCache.init.
 */
package com.common.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 本地图片缓存初始化
 */
public class MyAndroidUniversalImageLoaderInit {



    public static void init(Context context){

        // Defaults for every display call that passes no options of its own: images are kept in
        // memory and on disk, decoded as RGB_565 at 2 bytes per pixel, and shown as white while
        // loading or for an empty URI.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//在内存中自己缓存
                .cacheOnDisk(true)//在硬盘中缓存
                .considerExifParams(true)//考虑ExifParams配置
                .bitmapConfig(Bitmap.Config.RGB_565)//缓存格式
                .showImageOnLoading(R.drawable.white)//显示加载中的图片
                .showImageForEmptyUri(R.drawable.white)//uri空对应的图片
                .showImageOnFail(R.mipmap.neighbor_img)//显示加载失败图片
                .build();//创建设置

        //创建 ImageLoader设置
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(800, 800)//缓存图片的最大宽高
                .threadPoolSize(3)//线程池数量
                .threadPriority(4)//线程优先级
                .denyCacheImageMultipleSizesInMemory()//拒绝在内存中缓存多尺寸图片
                .diskCacheSize(50 * 1024 * 1024)//硬盘缓存容量 50M
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//硬盘缓存文件名称生成器 tools
                .diskCacheFileCount(500)//硬盘缓存最大数量
                .tasksProcessingOrder(QueueProcessingType.LIFO)//设置线程执行队列类型
                .defaultDisplayImageOptions(displayImageOptions)//设置创建
                .imageDownloader(new BaseImageDownloader(context,5000,30000))//connectTimeout (5s), readTimeout (30s)超时时间
                .build();//创建设置
        // The disk cache is capped at 50 * 1024 * 1024 = 52428800 bytes and 500 files, and
        // downloads time out after 5000 ms to connect and 30000 ms to read; once configured, the
        // library ignores a repeat init.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }
}
