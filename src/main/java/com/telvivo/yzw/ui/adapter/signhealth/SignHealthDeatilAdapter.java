/*
 * Binds each attendee row in the sign detail lists with the user name, the department name and an
 * avatar, all read straight from the entity.
 */
package com.telvivo.yzw.ui.adapter.signhealth;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingAttendEntity;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

/**
 * 部门打卡人员：头像、姓名、部门
 */
public class SignHealthDeatilAdapter extends BaseQuickAdapter<CommonMeetingAttendEntity, BaseViewHolder> {

    public SignHealthDeatilAdapter(List<CommonMeetingAttendEntity> data) {
        super(R.layout.adapter_sign_health_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonMeetingAttendEntity item) {
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_dept, item.getDeptName());
        // The raw image value goes through CommUtils.formatImageUrl before loading, with the
        // default head image as fallback.
        ImageDisplay.displayImage(mContext, (ImageView) helper.getView(R.id.iv_head), CommUtils.formatImageUrl(item.getUserImage()), R.mipmap.default_head);
    }
}
