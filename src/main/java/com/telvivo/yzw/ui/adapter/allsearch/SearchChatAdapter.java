/*
 * Binds chat-record search results: each row shows the contact or chat name, an avatar, and a
 * second line summarising the matched messages. The query in containContent decides whether that
 * line is shown, and is passed with main_orange_bg to ApiUtil.setSpecifiedTextsColor for the name
 * and the line. setContainContent swaps the query for later bindings.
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
import com.telvivo.yzw.bean.allsearch.ChatInfoBean;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.imgload.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchChatAdapter extends BaseQuickAdapter<ChatInfoBean, BaseViewHolder> {

    /**
     * Avatar options: memory cache kept, no animation, center crop, and default_head while loading
     * and on error.
     */
    RequestOptions peoleOptions = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.mipmap.default_head)
            .error(R.mipmap.default_head);

    private String containContent;

    public SearchChatAdapter(List<ChatInfoBean> data, String str) {
        super(R.layout.adapter_search_chat_item, data);
        containContent = str;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatInfoBean item) {

        if(item != null) {
            CircleImageView icon = helper.getView(R.id.iv_uri);
            TextView mName = helper.getView(R.id.tv_friendname);
            TextView mMessage = helper.getView(R.id.tv_friendname2);
            mName.setText(item.getName());
            // No query hides the line without clearing it; otherwise a match count above one shows
            // the count, for example 4 gives the prefix, 4 and the suffix, while a count of one or
            // less shows the single message text.
            if(TextUtils.isEmpty(containContent)) {
                mMessage.setVisibility(View.GONE);
            } else {
                mMessage.setVisibility(View.VISIBLE);
                if(item.getMatchCount() > 1) {
                    mMessage.setText("包含：" + item.getMatchCount() + "条相关聊天记录");
                } else {
                    mMessage.setText("包含：" + item.getMessage());
                }
            }
            // An empty URL sets the default avatar; otherwise Glide is called with mContext cast
            // to Activity, so the list must be hosted by an Activity.
            if(TextUtils.isEmpty(item.getImage()))
                icon.setImageResource(R.mipmap.default_head);
            else
                GlideUtils.getInstantce().loadImgWithOptions((Activity)mContext, item.getImage(), peoleOptions, icon);

            if(!TextUtils.isEmpty(containContent)) {
                ApiUtil.setSpecifiedTextsColor(mName, mName.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                ApiUtil.setSpecifiedTextsColor(mMessage, mMessage.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
            }
        }
    }

    public void setContainContent(String str) {
        // Takes effect only on the next bind; refresh the adapter after calling it.
        containContent = str;
    }
}
