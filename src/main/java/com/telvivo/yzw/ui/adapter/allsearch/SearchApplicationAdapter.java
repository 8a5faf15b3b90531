/*
 * Binds application search results to rows showing an icon loaded by ImageDisplay, with
 * default_icon as fallback, and a name passed with searchStr to ApiUtil.setSpecifiedTextsColor
 * when searchStr is not empty.
 */
package com.telvivo.yzw.ui.adapter.allsearch;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.ApplicationsSearchBean;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

public class SearchApplicationAdapter extends BaseQuickAdapter<ApplicationsSearchBean, BaseViewHolder> {

    /**
     * Query used for highlighting; null or empty disables it.
     */
    private String searchStr;

    public SearchApplicationAdapter(List<ApplicationsSearchBean> data, String str) {
        super(R.layout.adapter_search_application_item, data);
        searchStr = str;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationsSearchBean item) {

        if(item != null) {
            ImageView icon = helper.getView(R.id.appIv);
            TextView name = helper.getView(R.id.appTv);
            ImageDisplay.displayImage(mContext, icon, item.getIcon(), R.mipmap.default_icon);
            name.setText(item.getName());

            if(!TextUtils.isEmpty(searchStr)) {
                ApiUtil.setSpecifiedTextsColor(name, name.getText().toString(), searchStr, mContext.getResources().getColor(R.color.main_orange_bg));
            }
        }
    }

    public void setSearchStr(String str) {
        // Only replaces the query; rows already bound change only once they are rebound, so the
        // caller has to refresh the adapter.
        searchStr = str;
    }
}
