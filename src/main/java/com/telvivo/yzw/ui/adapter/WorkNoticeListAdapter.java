/*
 * Binds work notices to ListView rows showing a title, a red unread marker and a module-and-time
 * line. Rows are recycled through a MyViewHolder kept in each view's tag. A keyword stored through
 * setTextColor lives in title, and when it is not empty each row's title text is passed with it
 * and the main_orange_bg color to ApiUtil.setSpecifiedTextsColor after the text is set, since that
 * call reads the text back from the view.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.WorkNoticeEntity;
import com.telvivo.yzw.utils.ApiUtil;

import java.util.List;

public class WorkNoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WorkNoticeEntity> mDataList;
    private LayoutInflater mInflater;
    private Resources mResources;
    /**
     * Keyword used for title highlighting; the empty string turns highlighting off.
     */
    private String title = "";//需要高亮的文字

    public WorkNoticeListAdapter(Context context, List<WorkNoticeEntity> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        mResources =  mContext.getResources();
    }


    //修改字体颜色
    public void setTextColor(String code) {
        // Only stores the keyword; rows already on screen keep their look until the list is
        // refreshed by the caller.
        this.title = code;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mDataList != null ? mDataList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MyViewHolder myViewHolder;
        if (view == null) {
            myViewHolder = new MyViewHolder();
            view = mInflater.inflate(R.layout.adapter_worknotice, viewGroup, false);
            myViewHolder.messageTitle = (TextView) view.findViewById(R.id.message_title_tv);
            myViewHolder.messageTime = (TextView) view.findViewById(R.id.message_time_tv);
            myViewHolder.red = (ImageView) view.findViewById(R.id.red_icon);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // A getIsRead() value of "0" counts as unread, giving a black title and a visible dot; any
        // other value greys the title and makes the dot INVISIBLE, which keeps its space in the
        // layout. Both branches set both properties because a recycled row still holds the
        // previous notice's state.
        if(mDataList.get(i).getIsRead().equals("0")){
            myViewHolder.messageTitle.setTextColor(mResources.getColor(R.color.black));
            myViewHolder.red.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.messageTitle.setTextColor(mResources.getColor(R.color.footer_text_color_normal));
            myViewHolder.red.setVisibility(View.INVISIBLE);
        }
        myViewHolder.messageTitle.setText(mDataList.get(i).getMsgTitle());
        if (!title.equals("")) {//修改字体颜色
            ApiUtil.setSpecifiedTextsColor(myViewHolder.messageTitle, myViewHolder.messageTitle.getText().toString(), title, mContext.getResources().getColor(R.color.main_orange_bg));
        }
        // Second line is the module name and the push time joined by two spaces.
        myViewHolder.messageTime.setText(mDataList.get(i).getModelName() + "  " + mDataList.get(i).getPushTime());
        return view;
    }

    class MyViewHolder {
        TextView messageTitle;
        TextView messageTime;
        ImageView red;
    }

}
