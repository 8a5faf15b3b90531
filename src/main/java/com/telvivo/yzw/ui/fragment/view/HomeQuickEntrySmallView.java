/*
 * Shows a quick-entry tile with only an icon, loaded from the entity's icon value with the default
 * icon resource passed along. setData swaps in a new entity and reloads the image, and a null
 * entity is ignored.
 */
package com.telvivo.yzw.ui.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HomeQuickEntryEntity;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

public class HomeQuickEntrySmallView extends RelativeLayout {

    private Context mContext;
    private HomeQuickEntryEntity mEntity;

    private ImageView mIcon;

    public HomeQuickEntrySmallView(Context context, HomeQuickEntryEntity entity) {
        // The entity must be non-null here, because initView reads its icon without a null check.
        super(context);
        initView(context, entity);
    }

    private void initView(Context context, HomeQuickEntryEntity entity) {
        mContext = context;
        mEntity = entity;
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.view_home_quick_entry_small, this);
        mIcon = findViewById(R.id.title_icon);

        ImageDisplay.displayImage(mContext, mIcon, mEntity.getIcon(), R.mipmap.default_icon);
    }

    public void setData(HomeQuickEntryEntity entity) {
        // A null entity keeps the previous entity and image.
        if (entity == null) {
            return;
        }
        this.mEntity = entity;
        ImageDisplay.displayImage(mContext, mIcon, mEntity.getIcon(), R.mipmap.default_icon);
    }
}
