/*
 * Binds the participant picker rows: the name, an avatar from a formatted image URL, and a check
 * mark whose state comes from each user item.
 */
package com.telvivo.yzw.ui.adapter.meetingvideo;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetingvideo.MeetingVideoAllUser;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

/**
 * 音视频会议选人：头像、姓名、勾选状态；已在会议中的人(unabled)不可选
 */
public class MeetingVideoAdapter extends BaseQuickAdapter<MeetingVideoAllUser, BaseViewHolder> {

    public MeetingVideoAdapter(List<MeetingVideoAllUser> data, Context context) {
        super(R.layout.adapter_meeting_video_user, data);
        // Sets mContext directly from the caller's context, which the image load in convert uses.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingVideoAllUser item) {
        helper.setText(R.id.tv_name, item.getUserName());
        ImageDisplay.displayImage(mContext, (ImageView) helper.getView(R.id.iv_head), CommUtils.formatImageUrl(item.getUserImg()), R.mipmap.default_head);
        helper.getView(R.id.iv_check).setSelected(item.isSelected());
        // The selected flag drives the check image; unabled users get a disabled check,
        // independent of their selected flag.
        helper.getView(R.id.iv_check).setEnabled(!item.isUnabled());
    }
}
