/*
 * Binds the combined search results list: section header rows show a title, and every other row is
 * drawn by one of several layouts chosen by its item type. The constructor maps each SearchEnums
 * type to a layout, and convert branches on the same type, reading the matching bean from the
 * section's t payload. Contact, group, application, message, assistant and chat rows pass their
 * texts with the query from getContainContent to ApiUtil.setSpecifiedTextsColor and show or hide
 * their divider from isLineGone. Child click listeners are registered for the contact message and
 * phone icons and for the more link.
 */
package com.telvivo.yzw.ui.adapter.allsearch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.AllSearchSectionBean;
import com.telvivo.yzw.bean.allsearch.ApplicationsSearchBean;
import com.telvivo.yzw.bean.allsearch.ChatInfoBean;
import com.telvivo.yzw.bean.allsearch.ContactSearchBean;
import com.telvivo.yzw.bean.allsearch.GroupsSearchBean;
import com.telvivo.yzw.bean.allsearch.MessageAssistantSearchBean;
import com.telvivo.yzw.bean.allsearch.PartInfoSearchBean;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.imgload.GlideUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchAllAdapter extends BaseSectionMultiItemQuickAdapter<AllSearchSectionBean, BaseViewHolder> {


    /**
     * Glide options for person avatars: memory cache kept, no animation, center crop, and
     * default_head both while loading and on error.
     */
    RequestOptions peoleOptions = new RequestOptions()
            .skipMemoryCache(false)
                .dontAnimate()
                .centerCrop()
            .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head);
    /**
     * Same settings as peoleOptions but falling back to default_group for group avatars.
     */
    RequestOptions groupOptions = new RequestOptions()
            .skipMemoryCache(false)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.mipmap.default_group)
            .error(R.mipmap.default_group);

    public SearchAllAdapter(List<AllSearchSectionBean> data) {
        // adapter_main_search_title is the layout used for every section header row.
        super(R.layout.adapter_main_search_title, data);
        // Each item type needs a layout registered here before rows of that type are created; the
        // end type gets a layout, but convert has no branch for it, so its row shows the layout as
        // inflated.
        addItemType(SearchEnums.contact.type, R.layout.adapter_search_contact_item);
        addItemType(SearchEnums.group.type, R.layout.adapter_search_group_item);
        addItemType(SearchEnums.application.type, R.layout.adapter_search_application_item);
        addItemType(SearchEnums.partMsg.type, R.layout.adapter_search_message_part);
        addItemType(SearchEnums.msgAssist.type, R.layout.adapter_search_message_assistant);
        addItemType(SearchEnums.chatRecord.type, R.layout.adapter_search_chat_item);
        addItemType(SearchEnums.more.type, R.layout.adapter_search_more);
        addItemType(SearchEnums.end.type, R.layout.adapter_load_end);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AllSearchSectionBean item) {
        // Header rows show only the section's header text.
        helper.setText(R.id.titleTv, item.header);

    }

    @Override
    protected void convert(BaseViewHolder helper, AllSearchSectionBean item) {

        if(item.getItemType() == SearchEnums.contact.type) {

            // item.t carries one bean per result kind and only the getter matching the row type is
            // read; a null bean skips all binding except the divider.
            ContactSearchBean contactItem = item.t.getContactBean();
            if(contactItem != null) {
                CircleImageView icon = helper.getView(R.id.iv_uri);
                TextView mName = helper.getView(R.id.tv_friendname);
                TextView mPositions = helper.getView(R.id.tv_friendname2);
                TextView mDepart = helper.getView(R.id.tv_friendname3);
                String containContent = item.t.getContainContent();

                // A getIsActivate() of "0" appends the bracketed suffix to the name; comparing
                // from the literal side also handles a null value.
                mName.setText(contactItem.getName() + ("0".equals(contactItem.getIsActivate())?"（未激活）":""));
                mPositions.setText(contactItem.getDwName());
                mDepart.setText(contactItem.getDeptName());
                // Without an image URL the default avatar is set directly; otherwise Glide loads
                // it, and the cast requires mContext to be an Activity.
                if(TextUtils.isEmpty(contactItem.getImage()))
                    icon.setImageResource(R.mipmap.default_head);
                else
                    GlideUtils.getInstantce().loadImgWithOptions((Activity)mContext, contactItem.getImage(), peoleOptions, icon);

                // Highlighting runs after the texts are set because it reads each TextView's
                // current text back.
                if(!TextUtils.isEmpty(item.t.getContainContent())) {
                    ApiUtil.setSpecifiedTextsColor(mName, mName.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                    ApiUtil.setSpecifiedTextsColor(mPositions, mPositions.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                    ApiUtil.setSpecifiedTextsColor(mDepart, mDepart.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                }
                // Registers child clicks for the message and phone icons; the hosting screen
                // receives them through the adapter's child click listener.
                helper.addOnClickListener(R.id.msgIv);
                helper.addOnClickListener(R.id.phoneIv);
            }
            // Runs even when the bean is null, so the divider is hidden exactly when isLineGone()
            // is true.
            helper.setGone(R.id.lineIv, !item.t.isLineGone());
        } else if(item.getItemType() == SearchEnums.group.type) {
            GroupsSearchBean groupItem = item.t.getGroupBean();
            if(groupItem != null) {

                CircleImageView icon = helper.getView(R.id.iv_uri);
                TextView mName = helper.getView(R.id.tv_friendname);
                TextView mPositions = helper.getView(R.id.tv_friendname2);
                String containContent = item.t.getContainContent();
                mName.setText(groupItem.getGroupName());
                // The member names line is hidden and cleared when empty and made visible again
                // otherwise, since a recycled row may have been hidden by an earlier binding.
                if(TextUtils.isEmpty(groupItem.getGroupUserName())) {
                    mPositions.setVisibility(View.GONE);
                    mPositions.setText("");
                } else {
                    mPositions.setVisibility(View.VISIBLE);
                    mPositions.setText("包含：" + groupItem.getGroupUserName());
                }
                if(TextUtils.isEmpty(groupItem.getImage()))
                    icon.setImageResource(R.mipmap.default_group);
                else
                    GlideUtils.getInstantce().loadImgWithOptions((Activity)mContext, groupItem.getImage(), groupOptions, icon);

                if(!TextUtils.isEmpty(item.t.getContainContent())) {
                    ApiUtil.setSpecifiedTextsColor(mName, mName.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                    ApiUtil.setSpecifiedTextsColor(mPositions, mPositions.getText().toString(), containContent, mContext.getResources().getColor(R.color.main_orange_bg));
                }
            }
            helper.setGone(R.id.lineIv, !item.t.isLineGone());
        } else if(item.getItemType() == SearchEnums.application.type) {

            ApplicationsSearchBean appsItem = item.t.getAppsBean();
            if(appsItem != null) {
                ImageView icon = helper.getView(R.id.appIv);
                TextView name = helper.getView(R.id.appTv);
                // Application icons go through ImageDisplay instead of the Glide options, with
                // default_icon as the fallback image.
                ImageDisplay.displayImage(mContext, icon, appsItem.getIcon(), R.mipmap.default_icon);
                name.setText(appsItem.getName());

                if(!TextUtils.isEmpty(item.t.getContainContent())) {
                    ApiUtil.setSpecifiedTextsColor(name, name.getText().toString(), item.t.getContainContent(), mContext.getResources().getColor(R.color.main_orange_bg));
                }
            }
            helper.setGone(R.id.lineIv, !item.t.isLineGone());
        } else if(item.getItemType() == SearchEnums.partMsg.type) {
            PartInfoSearchBean partMsg = item.t.getPartBean();
            if(partMsg != null) {
                TextView titleTv = helper.getView(R.id.message_title_tv);
                titleTv.setText(partMsg.getTitle());
                if(!TextUtils.isEmpty(item.t.getContainContent())) {
                    ApiUtil.setSpecifiedTextsColor(titleTv, titleTv.getText().toString(), item.t.getContainContent(), mContext.getResources().getColor(R.color.main_orange_bg));
                }
                // Second line is the module name, two spaces, then the publish time formatted by
                // TimeUtil.formatTimeToString.
                helper.setText(R.id.message_time_tv, String.format("%s  %s",partMsg.getModelName(), TimeUtil.formatTimeToString(partMsg.getPublishTime())));
            }
            helper.setGone(R.id.lineIv, !item.t.isLineGone());
        } else if(item.getItemType() == SearchEnums.msgAssist.type) {
            MessageAssistantSearchBean messageAssistant = item.t.getMessageBean();
            if(messageAssistant != null) {
                TextView titleTv = helper.getView(R.id.message_title_tv);
                titleTv.setText(messageAssistant.getMsgTitle());
                if(!TextUtils.isEmpty(item.t.getContainContent())) {
                    ApiUtil.setSpecifiedTextsColor(titleTv, titleTv.getText().toString(), item.t.getContainContent(), mContext.getResources().getColor(R.color.main_orange_bg));
                }
                // Same layout and format as partMsg rows, but using the assistant message's push
                // time.
                helper.setText(R.id.message_time_tv, String.format("%s  %s",messageAssistant.getModelName(), TimeUtil.formatTimeToString(messageAssistant.getPushTime())));
            }
            helper.setGone(R.id.lineIv, !item.t.isLineGone());
        } else if(item.getItemType() == SearchEnums.chatRecord.type) {

            ChatInfoBean chatInfoItem = item.t.getRecordBean();
            if(chatInfoItem != null) {
                CircleImageView icon = helper.getView(R.id.iv_uri);
                TextView mName = helper.getView(R.id.tv_friendname);
                TextView mMessage = helper.getView(R.id.tv_friendname2);
                String containContent = item.t.getContainContent();
                mName.setText(chatInfoItem.getName());
                // With no query the message line is hidden and keeps its old text; with a query, a
                // match count above one shows a count summary (for 3 matches, the prefix, 3 and
                // the records suffix), and otherwise the single matched message follows the
                // prefix.
                if(TextUtils.isEmpty(containContent)) {
                    mMessage.setVisibility(View.GONE);
                } else {
                    mMessage.setVisibility(View.VISIBLE);
                    if(chatInfoItem.getMatchCount() > 1) {
                        mMessage.setText("包含：" + chatInfoItem.getMatchCount() + "条相关聊天记录");
                    } else {
                        mMessage.setText("包含：" + chatInfoItem.getMessage());
                    }
                }
                if(TextUtils.isEmpty(chatInfoItem.getImage()))
                    icon.setImageResource(R.mipmap.default_head);
                else
                    GlideUtils.getInstantce().loadImgWithOptions((Activity)mContext, chatInfoItem.getImage(), peoleOptions, icon);

                // Both the name and the summary line are highlighted with the query.
                if(!TextUtils.isEmpty(item.t.getContainContent())) {
                    ApiUtil.setSpecifiedTextsColor(mName, mName.getText().toString(), item.t.getContainContent(), mContext.getResources().getColor(R.color.main_orange_bg));
                    ApiUtil.setSpecifiedTextsColor(mMessage, mMessage.getText().toString(), item.t.getContainContent(), mContext.getResources().getColor(R.color.main_orange_bg));
                }
            }
            helper.setGone(R.id.lineIv, !item.t.isLineGone());
        } else if(item.getItemType() == SearchEnums.more.type) {

            // The more row shows getMoreStr() and reports taps on moreTv as a child click; unlike
            // the other rows it sets no divider.
            helper.setText(R.id.moreTv, item.t.getMoreStr());
            helper.addOnClickListener(R.id.moreTv);
        }
    }
}
