/*
 * Shows a quick-entry tile with the entity's name as text and its icon loaded through
 * ImageDisplay, with the default icon resource passed along. setData replaces both the text and
 * the image from a new entity and ignores null. The constructor builds the view once, and later
 * updates go through setData.
 */
package com.telvivo.yzw.ui.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HomeQuickEntryEntity;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

public class HomeQuickEntryView extends RelativeLayout {

    private Context mContext;
    private HomeQuickEntryEntity mEntity;

    private TextView mContent;
    private ImageView mIcon;

    public HomeQuickEntryView(Context context, HomeQuickEntryEntity entity) {
        // Unlike setData, construction has no null check: a null entity fails when initView reads
        // its name.
        super(context);
        initView(context, entity);
    }

    private void initView(Context context, HomeQuickEntryEntity entity) {
        mContext = context;
        mEntity = entity;
        // The layout is inflated into this view, so title_content and title_icon can be found
        // directly on it.
        LayoutInflater.from(context).inflate(R.layout.view_home_quick_entry, this);
        mContent = findViewById(R.id.title_content);
        mIcon = findViewById(R.id.title_icon);

        mContent.setText(mEntity.getName());
        ImageDisplay.displayImage(mContext, mIcon, mEntity.getIcon(), R.mipmap.default_icon);
    }

    public void setData(HomeQuickEntryEntity entity) {
        // A null entity leaves the current text, image and stored entity unchanged.
        if (entity == null) {
            return;
        }
        this.mEntity = entity;
        mContent.setText(mEntity.getName());
        ImageDisplay.displayImage(mContext, mIcon, mEntity.getIcon(), R.mipmap.default_icon);
    }
}
