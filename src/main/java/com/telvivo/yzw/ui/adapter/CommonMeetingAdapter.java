/*
 * Lays out meeting rows showing the content, a formatted time and address, the creator, the
 * creation date and an attendance badge. Read meetings get gray content text and the rest get
 * black. When the creator id matches the current user id from YzwApplication, a fixed literal
 * replaces the creator's name. The badge takes one of three matched sets of colour, background and
 * text, chosen by attend type. Any other attend type leaves the badge's text, colour and
 * background untouched.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingEntity;
import com.telvivo.yzw.common.AppBaseAdapter;
import com.telvivo.yzw.common.YzwApplication;

import java.util.List;

public class CommonMeetingAdapter extends AppBaseAdapter<CommonMeetingEntity> {

    public CommonMeetingAdapter(Context context, List<CommonMeetingEntity> list) {
        super(context, list);
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_meeting_list_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.adpter_common_meeting_icon);
            holder.content = (TextView) convertView.findViewById(R.id.adpter_common_meeting_content);
            holder.time = (TextView) convertView.findViewById(R.id.adpter_common_meeting_time);
            holder.address = (TextView) convertView.findViewById(R.id.adpter_common_meeting_address);
            holder.name = (TextView) convertView.findViewById(R.id.adpter_common_meeting_name);
            holder.createTime = (TextView) convertView.findViewById(R.id.adpter_common_meeting_create_time);
            holder.status = (TextView) convertView.findViewById(R.id.adpter_common_meeting_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row reads each entity field afresh on every bind; the holder only caches view
        // references, never data.
        CommonMeetingEntity commonMeetingEntity = mData.get(position);
        // "1" means the meeting has been read
        if (commonMeetingEntity.getReadStatus().equals("1")) {
            holder.content.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        } else {
            holder.content.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        holder.content.setText(commonMeetingEntity.getMeetingContent());
        // The time resource format receives the meeting date as its only argument.
        holder.time.setText(String.format(mContext.getString(R.string.meeting_label_time), commonMeetingEntity.getMeetingDate()));
        // Visibility is reset on each bind, so every row, recycled or new, shows an address line.
        holder.address.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(commonMeetingEntity.getMeetingAddress())) {
            // A null or empty address is replaced with a fixed placeholder, so the label never
            // shows a bare format with a blank value.
            holder.address.setText(String.format(mContext.getString(R.string.meeting_label_address), "\u2014\u2014"));
        } else {
            holder.address.setText(String.format(mContext.getString(R.string.meeting_label_address), commonMeetingEntity.getMeetingAddress()));
        }
        // The isEmpty check keeps a null creator id from being compared, and such rows show the
        // creator name. Example: a creator id equal to getUserId_2() shows the fixed literal, and
        // any other shows getCreateUserName().
        if (!TextUtils.isEmpty(commonMeetingEntity.getCreateUserId()) && commonMeetingEntity.getCreateUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            holder.name.setText("\u6211");
        } else {
            holder.name.setText(commonMeetingEntity.getCreateUserName());
        }
        holder.createTime.setText(commonMeetingEntity.getCreateDate());
        // attend type: "0" confirmed, "1" declined, "2" no response
        if (commonMeetingEntity.getAttendType().equals("0")) {
            holder.status.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            holder.status.setBackgroundResource(R.drawable.bg_shape_rectangle_green);
            holder.status.setText("\u5df2\u786e\u8ba4");
        } else if (commonMeetingEntity.getAttendType().equals("1")) {
            holder.status.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            holder.status.setBackgroundResource(R.drawable.bg_shape_rectangle_red);
            holder.status.setText("\u4e0d\u53c2\u52a0");
        } else if (commonMeetingEntity.getAttendType().equals("2")) {
            holder.status.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.status.setBackgroundResource(R.drawable.bg_shape_rectangle_grey);
            holder.status.setText("\u672a\u54cd\u5e94");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView content;
        TextView time;
        TextView address;
        TextView name;
        TextView createTime;
        TextView status;
    }

}
