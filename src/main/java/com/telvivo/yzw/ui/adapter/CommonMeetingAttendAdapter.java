/*
 * Builds attendee rows with a round avatar, the user name, one department name and an optional
 * status label. The avatar address passes through CommUtils.formatImageUrl before ImageDisplay
 * loads it, with the default head image as its default resource. A comma-separated department
 * string is cut down to its second entry. The status label is visible for exactly one combination
 * of attend type and read status and hidden for all others.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingAttendEntity;
import com.telvivo.yzw.common.AppBaseAdapter;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommonMeetingAttendAdapter extends AppBaseAdapter<CommonMeetingAttendEntity> {

    public CommonMeetingAttendAdapter(Context context, List<CommonMeetingAttendEntity> list) {
        super(context, list);
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_meeting_attend_list_item, parent, false);
            holder.icon = (CircleImageView) convertView.findViewById(R.id.adpter_common_meeting_attend_icon);
            holder.name = (TextView) convertView.findViewById(R.id.adpter_common_meeting_attend_name);
            holder.dept = (TextView) convertView.findViewById(R.id.adpter_common_meeting_attend_dept);
            holder.status = (TextView) convertView.findViewById(R.id.adpter_common_meeting_attend_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonMeetingAttendEntity commonMeetingAttendEntity = mData.get(position);
        ImageDisplay.displayImage(mContext, holder.icon, CommUtils.formatImageUrl(commonMeetingAttendEntity.getUserImage()), R.mipmap.default_head);
        holder.name.setText(commonMeetingAttendEntity.getUserName());
        String deptName = commonMeetingAttendEntity.getDeptName();
        // Example: "A,B,C" splits into three parts and shows "B". "A" has no comma and shows
        // unchanged, and ",B" gives ["", "B"] and shows "B". "A," splits into just ["A"] because
        // split drops trailing empty strings, so the length check keeps the full "A," text.
        if (!TextUtils.isEmpty(deptName) && deptName.contains(",")) {
            String[] deptArr = deptName.split(",");
            if (deptArr != null && deptArr.length > 1) {
                deptName = deptArr[1];
            }
        }
        holder.dept.setText(deptName);

        // show "unread" only for attendees who haven't responded ("2") and haven't read it ("0")
        if (commonMeetingAttendEntity.getAttendType().equals("2")) {
            if (commonMeetingAttendEntity.getReadStatus().equals("0")) {
                // Visibility is set in every branch, so a recycled row never keeps a label left
                // from another attendee.
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("\u672a\u8bfb");
            } else {
                holder.status.setVisibility(View.GONE);
            }
        } else {
            holder.status.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView dept;
        TextView status;
    }

}
