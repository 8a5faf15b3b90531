/*
 * Shows each selectable meeting room with an image loaded through GlideUtils, its name, address,
 * capacity from getRates, owning unit, and a check mark whose selected state mirrors the bean. The
 * context given to the constructor is cast to Activity for every image load, so it has to be an
 * Activity.
 */
package com.telvivo.yzw.ui.adapter.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingRoomChooseBean;
import com.telvivo.yzw.utils.imgload.GlideUtils;

import java.util.List;

public class MeetingRoomChooseAdapter extends BaseQuickAdapter<MeetingRoomChooseBean, BaseViewHolder> {
    private Context context;
    /**
     * Placeholder and error share one drawable, so a room without an image looks the same while
     * loading and after a failed load; memory caching stays on and animation is disabled.
     */
    RequestOptions glideOptions = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.drawable.meetingroom_empty)
            .error(R.drawable.meetingroom_empty);

    public MeetingRoomChooseAdapter(List<MeetingRoomChooseBean> data, Context context) {
        super(R.layout.adapter_meetingroom_choose, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingRoomChooseBean item) {
        ImageView iv = helper.getView(R.id.roomIv);
        GlideUtils.getInstantce().loadImgWithOptions((Activity) context, item.getRoomImgId(), glideOptions, iv);
        helper.setText(R.id.titleTv, item.getName());
        helper.setText(R.id.buildingTv, item.getAddress());
        helper.setText(R.id.numberTv, item.getRates() + "人");
        helper.setText(R.id.sourceTv, "所属单位：" + item.getDeptName());
        helper.getView(R.id.choseIv).setSelected(item.isSelected());
    }
}
