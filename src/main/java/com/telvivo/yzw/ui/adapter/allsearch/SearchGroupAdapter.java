/*
 * Binds group search results into rows showing an avatar, the group name and an optional
 * member-name line, then colors the search term inside both texts. The term comes from the
 * constructor and can be replaced through setContainContent. Each convert call reads it afresh, so
 * a change takes effect on the next bind.
 */
package com.telvivo.yzw.ui.adapter.allsearch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.GroupsSearchBean;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.imgload.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 群组搜索结果，群名和成员名中的搜索词高亮
 */
public class SearchGroupAdapter extends BaseQuickAdapter<GroupsSearchBean, BaseViewHolder> {

    /**
     * Placeholder and error share the default group image, so rows still loading or failing to
     * load look like groups that have no image.
     */
    RequestOptions groupOptions = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.mipmap.default_group)
            .error(R.mipmap.default_group);

    private String containContent;

    public SearchGroupAdapter(List<GroupsSearchBean> data, String str) {
        super(R.layout.adapter_search_group_item, data);
        containContent = str;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupsSearchBean item) {
        if (item != null) {
            CircleImageView icon = helper.getView(R.id.iv_uri);
            TextView mName = helper.getView(R.id.tv_friendname);
            TextView mPositions = helper.getView(R.id.tv_friendname2);
            mName.setText(item.getGroupName());
            // The member line is cleared as well as hidden because rows are recycled and the
            // highlight step below reads the text back from the view.
            if (TextUtils.isEmpty(item.getGroupUserName())) {
                mPositions.setVisibility(View.GONE);
                mPositions.setText("");
            } else {
                mPositions.setVisibility(View.VISIBLE);
                mPositions.setText("包含：" + item.getGroupUserName());
            }
            if (TextUtils.isEmpty(item.getImage()))
                icon.setImageResource(R.mipmap.default_group);
            else
                GlideUtils.getInstantce().loadImgWithOptions((Activity) mContext, item.getImage(), groupOptions, icon);

            if (!TextUtils.isEmpty(containContent)) {
                ApiUtil.setSpecifiedTextsColor(mName, mName.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                ApiUtil.setSpecifiedTextsColor(mPositions, mPositions.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
            }
        }
    }

    /**
     * Only stores the term; rows already bound keep the old highlight until the list is refreshed.
     */
    public void setContainContent(String str) {
        containContent = str;
    }
}
