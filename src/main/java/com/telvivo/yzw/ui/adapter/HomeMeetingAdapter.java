/*
 * Binds meeting entries into RecyclerView rows and sends taps on each row's two buttons to an
 * optional listener. createViewHolderImpl inflates a row and caches its child views in a holder.
 * bindViewHolderImpl fills those views from one entity and stores that entity as the tag of both
 * buttons. The adapter is the click listener for every button, so onClick reads the entity back
 * from the tag and uses the view id to choose detail or ignore.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.HomeMeetingListEntity;

import java.util.List;

public class HomeMeetingAdapter extends AppCommonAdapter<HomeMeetingListEntity> implements View.OnClickListener {

    /**
     * Null until setOnActionListener is called. onClick checks it before each callback, so taps
     * made before a listener is set do nothing.
     */
    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    /**
     * Each callback receives the entity bound to the row whose button was tapped, taken from that
     * button's tag.
     */
    public interface OnActionListener {

        void detail(HomeMeetingListEntity entity);

        void ignore(HomeMeetingListEntity entity);
    }

    public HomeMeetingAdapter(Context context, List<HomeMeetingListEntity> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_meeting_list_item, viewGroup, false);
        return new HomeMeetingViewHolder(itemView);
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder viewHolder, int position, HomeMeetingListEntity entity) {
        HomeMeetingViewHolder mainListViewHolder = (HomeMeetingViewHolder) viewHolder;
        String type = entity.getType();
        // A null or empty type picks no icon. The texts, tags and click listeners are still set
        // for this row.
        if (TextUtils.isEmpty(type)) {
            // Replacing the type with "" lets the equals chain below run without a null check. ""
            // matches none of the codes, so the icon stays cleared.
            type = "";
            mainListViewHolder.icon.setImageDrawable(null);
        }
        // Only the codes "1", "2" and "3" set an image, each a different mipmap; any other
        // non-empty value sets no image in this call.
        if (type.equals("1")) {
            mainListViewHolder.icon.setImageResource(R.mipmap.ic_home_call);
        } else if (type.equals("2")) {
            mainListViewHolder.icon.setImageResource(R.mipmap.ic_home_video);
        } else if (type.equals("3")) {
            mainListViewHolder.icon.setImageResource(R.mipmap.ic_home_normal);
        }
        mainListViewHolder.title.setText(entity.getTitle());
        // String.format writes the creator name before a fixed suffix. A null name is printed as
        // "null" by %s.
        mainListViewHolder.summary.setText(String.format("%s 发起", entity.getCreateUserName()));
        mainListViewHolder.time.setText(entity.getStartDate());
        // The tags are reset on every bind, so a recycled row reports the entity it currently
        // shows rather than one bound to it earlier.
        mainListViewHolder.ignore.setTag(entity);
        mainListViewHolder.ignore.setOnClickListener(this);
        mainListViewHolder.detail.setTag(entity);
        mainListViewHolder.detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only bindViewHolderImpl sets these tags. A view with no tag gives null and the tap is
        // ignored.
        HomeMeetingListEntity entity = (HomeMeetingListEntity) v.getTag();
        if (entity == null) {
            return;
        }
        // The two ids match the buttons the holder looks up. Any other id falls through the switch
        // with no action.
        switch (v.getId()) {
            case R.id.home_meeting_detail:
                if (mOnActionListener != null) {
                    mOnActionListener.detail(entity);
                }
                break;
            case R.id.home_meeting_ignore:
                if (mOnActionListener != null) {
                    mOnActionListener.ignore(entity);
                }
                break;
        }
    }

    /**
     * Finds the six child views once per inflated row, so binding does not search the view tree
     * again.
     */
    private class HomeMeetingViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView summary;
        TextView time;
        TextView ignore;
        TextView detail;

        HomeMeetingViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_meeting_list_icon);
            title = itemView.findViewById(R.id.home_meeting_list_title);
            summary = itemView.findViewById(R.id.home_meeting_list_summary);
            time = itemView.findViewById(R.id.home_meeting_list_time);
            ignore = itemView.findViewById(R.id.home_meeting_ignore);
            detail = itemView.findViewById(R.id.home_meeting_detail);
        }
    }
}
