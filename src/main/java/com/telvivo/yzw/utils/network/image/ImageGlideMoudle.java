/*
 * Glide setup module built on the OkHttp integration that moves Glide's view tag to its own
 * resource id and installs a custom disk cache.
 */
package com.telvivo.yzw.utils.network.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.telvivo.yzw.R;

public class ImageGlideMoudle extends OkHttpGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //为了解决使用could not find tag! 异常的方法
        ViewTarget.setTagId(R.id.glide_tag_id);
        // The cache factory receives the context.
        builder.setDiskCache(new GlideDiskLruCacheFactory(context));
    }

}
