/*
 * Lazily created shared helper that loads images into ImageViews through Glide, from a path or URL
 * string or from a byte array, optionally with RequestOptions given by the caller. Each loader
 * does nothing when the activity or the view is null or the activity is destroyed. Glide does not
 * start a load for a destroyed activity.
 */
package us.zoom.iflymeeting.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ZoomGlideUtils {

    public static ZoomGlideUtils instantce;
    RequestOptions options;
    RoundedCorners roundedCorners;
    /**
     * Circle-crop options that skip both the disk cache and the memory cache, so each load fetches
     * and decodes the image again.
     */
    RequestOptions mRequestOptions = RequestOptions.circleCropTransform()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);

    /**
     * The instance is created on the first call and reused on every later call.
     */
    public static ZoomGlideUtils getInstantce() {
        if (instantce == null) {
            instantce = new ZoomGlideUtils();
        }
        return instantce;
    }

    private ZoomGlideUtils() {
        // Corner radius of 12 pixels, which options applies as its only transformation.
        roundedCorners = new RoundedCorners(12);
        //通过RequestOptions设置圆角
        options = RequestOptions.bitmapTransform(roundedCorners);
    }

    public void loadImg(Activity mActivity, String mPath, ImageView mImageView) {

        if (mActivity != null && mImageView != null && !mActivity.isDestroyed()) {
            Glide.with(mActivity).load(mPath).into(mImageView);
        }


    }

    public void loadImg(Activity activity, byte[] bytes, ImageView imageView) {
        if (activity != null && imageView != null && !activity.isDestroyed()) {
            Glide.with(activity).load(bytes).into(imageView);
        }

    }

    /**
     * Applies only the options passed in, not the option fields of this helper.
     */
    public void loadImgWithOptions(Activity activity, byte[] bytes, RequestOptions options, ImageView imageView) {
        if (activity != null && imageView != null && !activity.isDestroyed()) {
            Glide.with(activity).load(bytes).apply(options).into(imageView);
        }
    }

    public void loadImgWithOptions(Activity activity, String url, RequestOptions options, ImageView imageView) {
        if (activity != null && imageView != null && !activity.isDestroyed()) {
            Glide.with(activity).load(url).apply(options).into(imageView);
        }
    }


}
