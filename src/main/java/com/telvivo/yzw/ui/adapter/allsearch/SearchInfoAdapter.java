/*
 * Renders a mixed list of info search results: title rows, item rows from two sources and a "more"
 * row, each item type mapped to its own layout in the constructor. Item rows show a title with the
 * search term highlighted, plus a line with the source name and formatted time. The "more" row
 * only reports clicks and leaves expansion to whoever listens for child clicks.
 */
package com.telvivo.yzw.ui.adapter.allsearch;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.AllInfoSearchBean;
import com.telvivo.yzw.bean.allsearch.MessageAssistantSearchBean;
import com.telvivo.yzw.bean.allsearch.PartInfoSearchBean;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.TimeUtil;

import java.util.List;

/**
 * 信息搜索结果：党政消息和消息小助手两组，各有标题行和“展开更多”行
 */
public class SearchInfoAdapter extends BaseMultiItemQuickAdapter<AllInfoSearchBean, BaseViewHolder> {

    private String searchStr;

    public SearchInfoAdapter(List<AllInfoSearchBean> data, String str) {
        super(data);
        searchStr = str;
        // Both head types share the title layout and are bound the same way; they differ only by
        // type value.
        addItemType(SearchEnums.info_head_part.type, R.layout.adapter_main_search_title);
        addItemType(SearchEnums.info_head_msg.type, R.layout.adapter_main_search_title);
        addItemType(SearchEnums.partMsg.type, R.layout.adapter_search_message_part);
        addItemType(SearchEnums.msgAssist.type, R.layout.adapter_search_message_assistant);
        addItemType(SearchEnums.more.type, R.layout.adapter_search_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllInfoSearchBean item) {
        int type = item.getItemType();
        if (type == SearchEnums.info_head_part.type || type == SearchEnums.info_head_msg.type) {
            helper.setText(R.id.titleTv, item.getHeadStr());
        } else if (type == SearchEnums.partMsg.type) {
            PartInfoSearchBean partMsg = item.getPart();
            if (partMsg != null) {
                TextView titleTv = helper.getView(R.id.message_title_tv);
                titleTv.setText(partMsg.getTitle());
                highlight(titleTv);
                // Prints the model name, two spaces, then the publish time as formatted by
                // TimeUtil.
                helper.setText(R.id.message_time_tv, String.format("%s  %s", partMsg.getModelName(), TimeUtil.formatTimeToString(partMsg.getPublishTime())));
            }
        } else if (type == SearchEnums.msgAssist.type) {
            MessageAssistantSearchBean message = item.getMsg();
            if (message != null) {
                TextView titleTv = helper.getView(R.id.message_title_tv);
                titleTv.setText(message.getMsgTitle());
                highlight(titleTv);
                helper.setText(R.id.message_time_tv, String.format("%s  %s", message.getModelName(), TimeUtil.formatTimeToString(message.getPushTime())));
            }
        } else if (type == SearchEnums.more.type) {
            helper.setText(R.id.moreTv, item.getMoreStr());
            // Registering moreTv makes taps arrive at the adapter's item-child click listener
            // rather than as a row click.
            helper.addOnClickListener(R.id.moreTv);
        }
    }

    /**
     * Colors occurrences of searchStr in the view's current text, so it must run after setText; an
     * empty term leaves the text as set.
     */
    private void highlight(TextView tv) {
        if (!TextUtils.isEmpty(searchStr)) {
            ApiUtil.setSpecifiedTextsColor(tv, tv.getText().toString(), searchStr, mContext.getResources().getColor(R.color.main_orange_bg));
        }
    }

    public void setSearchStr(String str) {
        searchStr = str;
    }
}
