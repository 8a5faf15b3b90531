/*
 * Renders each meeting room with its image, name, address, capacity and owning unit, plus a strip
 * of ten hour slots whose selected state shows when the room is booked. Every bind first clears
 * all slots, then walks the room's normal meeting list and selects each slot whose hour falls
 * inside a meeting, reading hours and minutes from "yyyy-MM-dd HH:mm" strings. As in the room
 * chooser, the constructor's context is cast to Activity for image loading.
 */
package com.telvivo.yzw.ui.adapter.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingRoomListBean;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.imgload.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomListAdapter extends BaseQuickAdapter<MeetingRoomListBean, BaseViewHolder> {

    private Context context;

    /**
     * One shared option set gives centre-cropped images, no animation, a kept memory cache, and
     * the same empty-room drawable as both placeholder and error image.
     */
    RequestOptions glideOptions = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.drawable.meetingroom_empty)
            .error(R.drawable.meetingroom_empty);

    public MeetingRoomListAdapter(List<MeetingRoomListBean> data, Context context) {
        super(R.layout.adapter_meetingroom_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingRoomListBean item) {
        ImageView iv = helper.getView(R.id.roomIv);
        GlideUtils.getInstantce().loadImgWithOptions((Activity) context, item.getRoomImgId(), glideOptions, iv);
        helper.setText(R.id.titleTv, item.getName());
        helper.setText(R.id.buildingTv, item.getAddress());
        helper.setText(R.id.numberTv, item.getGalleryful() + "人");
        helper.setText(R.id.sourceTv, "所属单位：" + item.getDeptName());

        List<MeetingRoomListBean.NormalMeetingListBean> normalMeetingList = item.getNormalMeetingList();

            // The ten slot views are gathered in order so the loops below can treat them uniformly
            // instead of handling each id.
            List<TextView> tvList = new ArrayList<>();
            TextView m9Tv = helper.getView(R.id.m9Tv);
            TextView m10Tv = helper.getView(R.id.m10Tv);
            TextView m11Tv = helper.getView(R.id.m11Tv);
            TextView m12Tv = helper.getView(R.id.m12Tv);
            TextView m13Tv = helper.getView(R.id.m13Tv);
            TextView m14Tv = helper.getView(R.id.m14Tv);
            TextView m15Tv = helper.getView(R.id.m15Tv);
            TextView m16Tv = helper.getView(R.id.m16Tv);
            TextView m17Tv = helper.getView(R.id.m17Tv);
            TextView m18Tv = helper.getView(R.id.m18Tv);
            tvList.add(m9Tv);
            tvList.add(m10Tv);
            tvList.add(m11Tv);
            tvList.add(m12Tv);
            tvList.add(m13Tv);
            tvList.add(m14Tv);
            tvList.add(m15Tv);
            tvList.add(m16Tv);
            tvList.add(m17Tv);
            tvList.add(m18Tv);
            // Rows are recycled, so slots selected for an earlier room must be cleared before this
            // room's meetings are applied.
            for (TextView tv : tvList) {
                tv.setSelected(false);
            }
            // Mark the hour slots covered by each booked meeting; a meeting ending on the full hour leaves that hour free
            if (normalMeetingList != null) {
                for (MeetingRoomListBean.NormalMeetingListBean bean : normalMeetingList) {
                    String startStr = bean.getStartDate();
                    String endStr = bean.getEndDate();
                    String startH = "";
                    String endH = "";
                    String endmin = "";
                    // A missing start or end string leaves its hour empty, and that meeting is
                    // then skipped rather than parsed.
                    if (!TextUtils.isEmpty(startStr)) {
                        startH = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "H", startStr);
                    }
                    if (!TextUtils.isEmpty(endStr)) {
                        endH = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "H", endStr);
                        // The unpadded "m" pattern yields "0" for an end time on the full hour,
                        // which is the value the check below compares against.
                        endmin = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "m", endStr);
                    }
                    if (!TextUtils.isEmpty(startH) && !TextUtils.isEmpty(endH)) {
                        int startHour = Integer.parseInt(startH);
                        int endHour = Integer.parseInt(endH);
                        for (TextView tv : tvList) {
                            String time = tv.getText().toString();
                            // Each slot's hour is taken from its own displayed text, so the layout
                            // text of these views must stay plain integers or parseInt throws.
                            int timeInt = Integer.parseInt(time);
                            // Example: 9:30 to 11:00 has endmin "0" and selects slots 9 and 10;
                            // 9:30 to 11:15 also selects 11, because the meeting runs into that
                            // hour. Overlapping meetings simply select the same slots again.
                            if ("0".equals(endmin)) {
                                if (timeInt >= startHour && timeInt < endHour) {
                                    tv.setSelected(true);
                                }
                            } else {
                                if (timeInt >= startHour && timeInt <= endHour) {
                                    tv.setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
    }
}
