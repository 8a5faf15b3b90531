/*
 * Makes meeting sign-in rows with a round avatar, user name, department and sign-in time. The
 * avatar address is formatted by CommUtils.formatImageUrl and loaded by ImageDisplay, with the
 * default head image as its default resource. The time line carries the sign date only for
 * signed-in entries and is hidden for the rest. Unsigned users therefore appear with no time at
 * all.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingSignEntity;
import com.telvivo.yzw.common.AppBaseAdapter;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommonMeetingSignAdapter extends AppBaseAdapter<CommonMeetingSignEntity> {

    public CommonMeetingSignAdapter(Context context, List<CommonMeetingSignEntity> list) {
        super(context, list);
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_meeting_sign_list_item, parent, false);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.adpter_common_meeting_sign_icon);
            holder.name = (TextView) convertView.findViewById(R.id.adpter_common_meeting_sign_name);
            holder.time = (TextView) convertView.findViewById(R.id.adpter_common_meeting_sign_time);
            holder.dept = (TextView) convertView.findViewById(R.id.adpter_common_meeting_sign_dept);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonMeetingSignEntity commonMeetingSignEntity = mData.get(position);
        // R.mipmap.default_head is handed to ImageDisplay as the default image for this row.
        ImageDisplay.displayImage(mContext, holder.icon, CommUtils.formatImageUrl(commonMeetingSignEntity.getUserImage()), R.mipmap.default_head);
        holder.name.setText(commonMeetingSignEntity.getUserName());
        // The department is shown exactly as the entity gives it, with no comma splitting applied.
        holder.dept.setText(commonMeetingSignEntity.getDeptName());
        // "1" means signed in; only then is the sign time shown
        if (commonMeetingSignEntity.getSignStatus().equals("1")) {
            // Visibility is set in both branches, so a row recycled from a signed-in user does not
            // show its time on an unsigned one.
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(commonMeetingSignEntity.getSignDate());
        } else {
            holder.time.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView time;
        TextView dept;
    }

}
