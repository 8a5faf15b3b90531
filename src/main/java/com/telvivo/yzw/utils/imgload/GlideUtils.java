/*
 * Wraps Glide image loading into an ImageView behind one lazily created instance, loading from a
 * URL string or a byte array, optionally with caller-supplied RequestOptions. The Activity-based
 * methods skip the load when the activity or target is null or the activity is destroyed; the
 * Context-based variant checks only for null.
 */
package com.telvivo.yzw.utils.imgload;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.telvivo.yzw.R;

public class GlideUtils {
    public static GlideUtils instantce;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GlideUtils getInstantce() {
        if (instantce == null)
            instantce = new GlideUtils();
        return instantce;
    }


    RequestOptions mRequestOptions;
    RoundedCorners roundedCorners;
    /**
     * Preset with corners rounded to a 12-pixel radius; the assignment inside the call also stores
     * that RoundedCorners in roundedCorners.
     */
    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners = new RoundedCorners(12));

    private GlideUtils() {
        // Circle-cropped preset that bypasses both the disk and the memory cache, so each load
        // fetches the source again.
        mRequestOptions = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    private void loadRoundImg(Context context, String url, ImageView imageView, int radius) {
        // A signature of the current time gives every call a new cache key, so earlier cached
        // copies never match. radius is the corner radius in pixels.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .error(R.mipmap.default_share_icon).signature(new ObjectKey(System.currentTimeMillis())).placeholder(R.mipmap.default_share_icon);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }


    public void loadImg(Activity activity, String str, ImageView target) {
        // Glide refuses to start a load for a destroyed activity, so this guard skips the request
        // instead.
        if (activity == null || target == null || activity.isDestroyed())
            return;
        Glide.with(activity).load(str).into(target);
    }


    public void loadImg(Activity activity, byte[] bytes, ImageView target) {
        if (activity == null || target == null || activity.isDestroyed())
            return;
        Glide.with(activity).load(bytes).into(target);
    }

    public void loadImgWithOptions(Activity activity, byte[] bytes, RequestOptions options, ImageView target) {
        if (activity == null || target == null || activity.isDestroyed())
            return;
        Glide.with(activity).load(bytes).apply(options).into(target);
    }

    public void loadImgWithOptions(Activity activity, String str, RequestOptions options, ImageView target) {
        if (activity == null || target == null || activity.isDestroyed())
            return;
        Glide.with(activity).load(str).apply(options).into(target);
    }

    /**
     * No destroyed check here, since a plain Context may have no activity lifecycle.
     */
    public void loadImgWithAPPOptions(Context context, String str, RequestOptions options, ImageView target) {
        if (context == null || target == null)
            return;
        Glide.with(context).load(str).apply(options).into(target);
    }

}
