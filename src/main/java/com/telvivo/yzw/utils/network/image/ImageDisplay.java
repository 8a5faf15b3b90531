/*
 * Static helpers that start Glide loads into an ImageView from a URL string, a Uri decoded as a
 * GIF, a drawable resource id, or a local file path. Each method returns without loading when the
 * view is null, and the string-based ones also return when the string is empty. Otherwise each
 * builds one request, optionally with a fallback drawable, a fixed decode size or a circular crop,
 * and every request except the GIF one skips Glide's animation. Exceptions thrown while starting a
 * load are caught and logged, not passed to the caller, and the class keeps no state beyond its
 * constants.
 */
package com.telvivo.yzw.utils.network.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvivo.yzw.R;
import com.telvivo.yzw.utils.LogUtil;

import java.io.File;

public class ImageDisplay {
    private static final String TAG = "ImageDisplay";
    /**
     * URL query suffixes for callers to append; no method in this class adds them, so every URL is
     * loaded exactly as passed.
     */
    public static final String IMAGESLIM = "?imageslim";
    public static final String IMAGE_THUMBNAILS = "?imageView2/2/w/150/h/150";
    public static final String IMAGE_THUMBNAILS_LARGE = "?imageView2/2/w/200/h/200";

    /**
     * Both rectangle sizes keep nearly the same shape, 267/150 ≈ 1.78 and 533/300 ≈ 1.78, and the
     * large one roughly doubles each side.
     */
    public static final String IMAGE_THUMBNAILS_RECTANGLE = "?imageView2/2/w/267/h/150";
    public static final String IMAGE_THUMBNAILS_RECTANGLE_LARGE = "?imageView2/2/w/533/h/300";

    /**
     * Loads with no placeholder or error drawable.
     */
    public static void displayImage(Context context, ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        // A null or empty URL returns before any Glide call, so no request starts and a request
        // already bound to this view is not cleared.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(imageUrl)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            // Any exception from Glide.with or the request builder is only logged, so the caller
            // gets no sign that the load never started.
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }
    }

    /**
     * Decodes the Uri as an animated GIF scaled to fit inside the view.
     */
    public static void displayImageGif(Context context, ImageView imageView, Uri imageUrl) {
        if (imageView == null) {
            return;
        }

        if (imageUrl == null) {
            return;
        }

        try {
            GlideApp.with(context)
                    .asGif()
                    .load(imageUrl)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }
    }

    /**
     * defaultResId serves both as the placeholder while loading and as the drawable shown if the
     * load fails.
     */
    public static void displayImage(Context context, ImageView imageView, String imageUrl, int defaultResId) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(imageUrl)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }

    /**
     * Decodes at imageWidth x imageHeight rather than the view's measured size, e.g. 150 and 150
     * to match IMAGE_THUMBNAILS.
     */
    public static void displayImage(Context context, ImageView imageView, String imageUrl, int defaultResId, int imageWidth, int imageHeight) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(imageUrl)
                    .override(imageWidth, imageHeight)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }

    /**
     * circleCrop applies only to the loaded image; Glide does not transform the placeholder or
     * error drawable.
     */
    public static void displayImageCircle(Context context, ImageView imageView, String imageUrl, int defaultResId) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(imageUrl)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .circleCrop()
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }


    /**
     * Loads the resource itself through Glide, with the same id as placeholder and error fallback,
     * and has no check on the id.
     */
    public static void displayImage(Context context, ImageView imageView,  int defaultResId) {
        if (imageView == null) {
            return;
        }
        try {
            GlideApp.with(context)
                    .load(defaultResId)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }

    /**
     * Three ints after the view select this overload, where the loaded resource is its own
     * fallback; four ints select the next one.
     */
    public static void displayImage(Context context, ImageView imageView, int defaultResId, int imageWidth, int imageHeight) {
        if (imageView == null) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(defaultResId)
                    .override(imageWidth,imageHeight)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }
    /**
     * Loads imageResId at a fixed size and shows defaultResId while loading or if decoding fails.
     */
    public static void displayImage(Context context, ImageView imageView, int imageResId, int defaultResId, int imageWidth, int imageHeight) {
        if (imageView == null) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(imageResId)
                    .override(imageWidth,imageHeight)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }

    /**
     * Treats the string as a file system path: the File makes Glide read the file directly, and a
     * missing or unreadable file shows R.mipmap.default_icon.
     */
    public static void displayImageLocal(Context context, ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(new File(imageUrl))
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }

    /**
     * The same file load as above, with a caller-chosen fallback in place of the built-in default
     * icon.
     */
    public static void displayImageLocal(Context context, ImageView imageView, String imageUrl, int defaultResId) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        try {
            GlideApp.with(context)
                    .load(new File(imageUrl))
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }

    /**
     * Decodes the file at imageWidth x imageHeight rather than at the view size.
     */
    public static void displayImageLocal(Context context, ImageView imageView, String imageUrl, int defaultResId, int imageWidth, int imageHeight) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        try {
            GlideApp.with(context)
                    .load(new File(imageUrl))
                    .override(imageWidth,imageHeight)
                    .placeholder(defaultResId)
                    .error(defaultResId)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e){
            LogUtil.e(TAG,"-----displayImage----exception-----"+e.getMessage());
        }

    }
}
