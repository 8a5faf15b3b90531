/*
 * Supplies banner pages for ConvenientBanner. createView makes one ImageView stretched with
 * FIT_XY, and UpdateUI loads the entity's image into it, so createView must run first on each
 * holder.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HomePageBannerEntity;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

public class HomePageBannerHolderView implements Holder<HomePageBannerEntity> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomePageBannerEntity data) {
        // Null data leaves whatever image the view already shows.
        if (data == null) {
            return;
        }
        // An empty or null URL shows only the default banner resource; otherwise the URL is
        // displayed and the default banner resource is passed along too.
        if (!TextUtils.isEmpty(data.getUrl())) {
            ImageDisplay.displayImage(context, imageView, data.getUrl(), R.mipmap.ic_default_banner);
        } else {
            ImageDisplay.displayImage(context, imageView, R.mipmap.ic_default_banner);
        }
    }
}
