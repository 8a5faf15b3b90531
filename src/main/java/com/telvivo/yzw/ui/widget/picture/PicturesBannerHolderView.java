/*
 * Banner page holder that shows one picture from a preview list. createView inflates a page
 * holding two image views. UpdateUI fetches the picture's source into a local file with Glide,
 * then shows it in the PhotoView when it is a GIF, or in the zoomable subsampling view otherwise.
 * An entry without a source shows a bundled default banner. getUri turns a plain path into a file
 * URI for the GIF loader.
 */
package com.telvivo.yzw.ui.widget.picture;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.picture.PicturePreviewEntity;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.io.File;
import java.util.Objects;

import uk.co.senab.photoview.PhotoView;

public class PicturesBannerHolderView implements Holder<PicturePreviewEntity.PictureData> {
    private SubsamplingScaleImageView sub;
    private PhotoView gif;
    private View rootView;
    private LayoutInflater layoutInflater;


    /**
     * Must run before UpdateUI, because sub and gif are only assigned here. Each holder keeps the
     * views of the last page it created.
     */
    @Override
    public View createView(Context context) {
        layoutInflater = LayoutInflater.from(context);
        rootView = layoutInflater.inflate(R.layout.bigpicture_hold, null);
        sub = (SubsamplingScaleImageView) rootView.findViewById(R.id.sub);
        gif = (PhotoView) rootView.findViewById(R.id.gif);
        return rootView;
    }

    /**
     * A null entry returns at once and leaves the page showing whatever it had before.
     */
    @Override
    public void UpdateUI(final Context context, int position, PicturePreviewEntity.PictureData data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.getSrc())) {
            // The download finishes later on a Glide callback. The view switching below only
            // happens once the file exists.
            Glide.with(context).download(data.getSrc()).into(new SimpleTarget<File>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Log.d("load failed", "nothing");
                }

                @Override
                public void onResourceReady(File resource, Transition<? super File> transition) {

                    // A failed load only logs, and the unknown-type branch does nothing. In both
                    // cases neither view's visibility or content is touched.
                    String fileDictType = FileUtil.getFileDictType(resource.getAbsolutePath());
                    if (fileDictType.equals("0000")) {
                        //0000: unknown type of file

                    } else {
                        // Only one of the two views is visible at a time, and both are set in each
                        // branch, so a reused page switches cleanly between GIF and still images.
                        if (fileDictType.equals(".gif")) {
                            sub.setVisibility(View.GONE);
                            gif.setVisibility(View.VISIBLE);
                            ImageDisplay.displayImageGif(context, gif, getUri(resource.getAbsolutePath()));
                        } else {
                            sub.setVisibility(View.VISIBLE);
                            gif.setVisibility(View.GONE);
                            sub.setImage(ImageSource.uri(resource.getAbsolutePath()));
                            // Lets the user zoom up to ten times the image's base scale.
                            sub.setMaxScale(10);
                        }
                    }
                }

            });
        } else {
            // Without a source, no download is made and the default banner is loaded straight from
            // resources.
            sub.setVisibility(View.VISIBLE);
            gif.setVisibility(View.GONE);
            sub.setImage(ImageSource.resource(R.mipmap.ic_default_banner));
        }

    }

    public static Uri getUri(String uri) {
        Objects.requireNonNull(uri, "Uri must not be null");
        if (!uri.contains("://")) {
            if (uri.startsWith("/")) {
                uri = uri.substring(1);
            }
            uri = "file:///" + uri;
        }
        return Uri.parse(uri);
    }
}
