/*
 * Binds contact rows for a list where receivers are picked. Each row shows a checkbox, an avatar,
 * a display name and a department for one GroupUserInfo. The data list and the selection list are
 * both kept by reference from the caller. A checkbox therefore reflects membership in the caller's
 * selection list each time getView runs, and the caller's changes appear once the list is redrawn.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MarkReceiverListAdapter extends BaseAdapter {
    private List<GroupUserInfo> mDataList;
    private List<GroupUserInfo> mSelectList;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Both lists are kept by reference, not copied. mSelectList must be non-null by the time rows
     * are bound, because getView calls contains on it.
     */
    public MarkReceiverListAdapter(Context mContext, List<GroupUserInfo> mDataList, List<GroupUserInfo> mSelectList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = mDataList;
        this.mSelectList = mSelectList;
    }

    @Override
    public int getCount() {
        // A null data list reads as zero rows, so the list shows nothing instead of failing.
        return mDataList != null ? mDataList.size() : 0  ;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null  ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four child views are looked up only when a row is first inflated; later calls reuse
        // the holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_common_contact_item, parent, false);
            holder = new ViewHolder();
            holder.cb_receiver_state = (CheckBox) convertView.findViewById(R.id.cb_receiver_state);
            holder.iv_receiver_head = (CircleImageView) convertView.findViewById(R.id.iv_receiver_head);
            holder.tv_receiver_name = (TextView) convertView.findViewById(R.id.tv_receiver_name);
            holder.tv_receiver_depart = (TextView) convertView.findViewById(R.id.tv_receiver_depart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // While the NoScrollListView parent has isOnMeasure set, the row is returned without
        // binding. A measure pass therefore skips the checkbox, text and image work.
        if (parent instanceof NoScrollListView){
            if (((NoScrollListView) parent).isOnMeasure){
                return convertView;
            }
        }

        GroupUserInfo info = mDataList.get(position);
        // Selection depends on GroupUserInfo equality through contains. A getCanceled value of "1"
        // disables the checkbox and any other value enables it again, which matters because a
        // recycled row may still be disabled.
        holder.cb_receiver_state.setChecked(mSelectList.contains(info));
        if (info.getCanceled().equals("1")){
            holder.cb_receiver_state.setEnabled(false);
        }else {
            holder.cb_receiver_state.setEnabled(true);
        }

        // The current user, matched by user id, is shown as "我" in orange, and everyone else gets
        // their own name in black. Both branches set the color, so a recycled row never keeps the
        // other branch's color.
        if(info.getUserId().equals(YzwApplication.getInstance().getUserId_2())){
            holder.tv_receiver_name.setText("我");
            holder.tv_receiver_name.setTextColor(ContextCompat.getColor(mContext,R.color.main_orange_bg));
        }else{
            holder.tv_receiver_name.setText(info.getUserName());
            holder.tv_receiver_name.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }
        // When the department contains a comma, the second segment is shown, so "A,B,C" gives "B".
        // A value like "A," splits to just ["A"], length 1, so the full text "A," is kept.
        String depart = info.getDeptName();
        if (!TextUtils.isEmpty(depart)) {
            if (depart.contains(",")) {
                String[] array = depart.split(",");
                if (array != null && array.length > 1) {
                    depart = array[1];
                }
            }
        }
        holder.tv_receiver_depart.setText(depart);
        // The avatar URL goes through CommUtils.formatImageUrl, and default_head is the
        // placeholder image.
        ImageDisplay.displayImage(mContext, holder.iv_receiver_head, CommUtils.formatImageUrl(info.getUserImg()), R.mipmap.default_head);
        return convertView;
    }

    static class ViewHolder {
        CheckBox cb_receiver_state;
        CircleImageView iv_receiver_head;
        TextView tv_receiver_name;
        TextView tv_receiver_depart;
    }
}
