/*
 * Renders departments as checkable rows with a round image, the department name and its parent
 * name, for a chooser list. The item list goes to AppBaseAdapter, which exposes it as mData. The
 * separate selection list decides only each row's checked state. Checking here is display-only:
 * nothing in this class adds to or removes from the selection list.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonDeptEntity;
import com.telvivo.yzw.common.AppBaseAdapter;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommonChooseDeptAdapter extends AppBaseAdapter<CommonDeptEntity> {
    /**
     * Checked state comes from contains, so it depends on CommonDeptEntity's equals; an entity
     * equal to one in this list shows as checked even if it is a different instance.
     */
    private List<CommonDeptEntity> mSelectedData;

    public CommonChooseDeptAdapter(Context context, List<CommonDeptEntity> list, List<CommonDeptEntity> sl) {
        super(context, list);
        mSelectedData = sl;
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_contact_item1, parent, false);
            holder.cb_receiver_state = (CheckBox) convertView.findViewById(R.id.cb_receiver_state);
            holder.iv_receiver_head = (CircleImageView) convertView.findViewById(R.id.iv_receiver_head);
            holder.tv_receiver_name = (TextView) convertView.findViewById(R.id.tv_receiver_name);
            holder.tv_receiver_depart = (TextView) convertView.findViewById(R.id.tv_receiver_depart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommonDeptEntity commonDeptEntity = mData.get(position);
        // The checked and enabled states are both set on every bind, because a recycled row would
        // otherwise keep the previous item's values.
        holder.cb_receiver_state.setChecked(mSelectedData.contains(commonDeptEntity));
        // "1" marks a cancelled department that can't be selected
        if (commonDeptEntity.getCanceled().equals("1")) {
            holder.cb_receiver_state.setEnabled(false);
        } else {
            holder.cb_receiver_state.setEnabled(true);
        }
        holder.tv_receiver_name.setText(commonDeptEntity.getDeptName());
        holder.tv_receiver_depart.setText(commonDeptEntity.getParentName());
        // R.mipmap.default_depart is passed to ImageDisplay alongside the image address as the
        // default image resource.
        ImageDisplay.displayImage(mContext, holder.iv_receiver_head, commonDeptEntity.getDeptImg(), R.mipmap.default_depart);
        return convertView;
    }

    class ViewHolder {
        CheckBox cb_receiver_state;
        CircleImageView iv_receiver_head;
        TextView tv_receiver_name;
        TextView tv_receiver_depart;
    }

}
