/*
 * Binds contact search results to rows with an avatar, a name, and two organisation lines taken
 * from getDwName and getDeptName. When containContent is not empty, all three texts are passed
 * with main_orange_bg to ApiUtil.setSpecifiedTextsColor after they are set. Each row registers
 * child clicks for its message and phone icons, which the hosting screen receives through the
 * adapter's child click listener.
 */
package com.telvivo.yzw.ui.adapter.allsearch;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.ContactSearchBean;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.imgload.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchContactAdapter extends BaseQuickAdapter<ContactSearchBean, BaseViewHolder> {


    /**
     * Glide avatar options with default_head as both placeholder and error image, memory cache
     * kept, no animation and center crop.
     */
    RequestOptions peoleOptions = new RequestOptions()
            .skipMemoryCache(false)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head);

    private String containContent;

    public SearchContactAdapter(List<ContactSearchBean> data, String str) {
        super(R.layout.adapter_search_contact_item, data);
        containContent = str;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactSearchBean item) {

        if(item != null) {
            CircleImageView icon = helper.getView(R.id.iv_uri);
            TextView mName = helper.getView(R.id.tv_friendname);
            TextView mPositions = helper.getView(R.id.tv_friendname2);
            TextView mDepart = helper.getView(R.id.tv_friendname3);

            // Appends the bracketed suffix when getIsActivate() is "0"; the literal-first
            // comparison also covers a null value.
            mName.setText(item.getName() + ("0".equals(item.getIsActivate())?"（未激活）":""));
            mPositions.setText(item.getDwName());
            mDepart.setText(item.getDeptName());
            // An empty image URL sets the default head directly and skips Glide; otherwise
            // mContext must be an Activity for the cast.
            if(TextUtils.isEmpty(item.getImage()))
                icon.setImageResource(R.mipmap.default_head);
            else
                GlideUtils.getInstantce().loadImgWithOptions((Activity)mContext, item.getImage(), peoleOptions, icon);

            if(!TextUtils.isEmpty(containContent)) {
                ApiUtil.setSpecifiedTextsColor(mName, mName.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                ApiUtil.setSpecifiedTextsColor(mPositions, mPositions.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                ApiUtil.setSpecifiedTextsColor(mDepart, mDepart.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
            }
            helper.addOnClickListener(R.id.msgIv);
            helper.addOnClickListener(R.id.phoneIv);
        }
    }

    public void setContainContent(String str) {
        // Changes highlighting only for rows bound afterwards; call notifyDataSetChanged to apply
        // it to visible rows.
        containContent = str;
    }
}
