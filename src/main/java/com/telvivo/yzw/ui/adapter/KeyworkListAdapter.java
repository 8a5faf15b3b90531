/*
 * ListView adapter for key-work entries. Each row shows the content, the count of linked work, the
 * completion percentage, a lead or assist tag, a time-status badge and a handling-status icon. The
 * adapter-wide type chooses which pair of fields fills the two lower lines: the deadline and last
 * update, or the finish time and score. Row views are cached in a holder kept in the convertView
 * tag. Every status check calls equals on a getter's result, so those getters must not return
 * null.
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
import com.telvivo.yzw.bean.KeyWorkListInfo;
import com.telvivo.yzw.utils.ApiUtil;

import java.util.List;

public class KeyworkListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default with its argument. "0" selects the deadline and
     * last-update lines, and any other value selects finish time and score. A null argument makes
     * type.equals throw in getView.
     */
    private String type = "";

    private LayoutInflater mInflater;
    private Context mContext;
    private Resources mResources;
    private List<KeyWorkListInfo> mDataList;

    public KeyworkListAdapter(Context mContext, List<KeyWorkListInfo> list, String type) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.mDataList = list;
        mResources = this.mContext.getResources();
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never reads the list in that case.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null. An index outside the list throws from List.get.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the data changes.
        return position;
    }

    class MyViewHolder {

        TextView tv_xieban;

        TextView tv_content;

        TextView tv_guanlian;

        TextView tv_percent;

        TextView tv_yuqi;

        TextView tv_shixian;

        TextView tv_update_time;

        ImageView iv_icon;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // The row is inflated and its eight views looked up only when no recycled view is
        // supplied. Later binds read the holder from the tag instead.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_keywork_list_item, parent, false);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_guanlian = (TextView) convertView.findViewById(R.id.tv_guanlian);
            holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
            holder.tv_yuqi = (TextView) convertView.findViewById(R.id.tv_yuqi);
            holder.tv_shixian = (TextView) convertView.findViewById(R.id.tv_shixian);
            holder.tv_update_time = (TextView) convertView.findViewById(R.id.tv_update_time);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_xieban = (TextView) convertView.findViewById(R.id.tv_xieban);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.tv_content.setText(mDataList.get(position).getContent());
        String str = "已关联工作:  " + mDataList.get(position).getKeyworkDescCount() + "项";
        // The count string is passed separately to ApiUtil.setSpecifiedTextsColor, together with
        // the red colour, as the part of the label to mark.
        ApiUtil.setSpecifiedTextsColor(holder.tv_guanlian, str, mDataList.get(position).getKeyworkDescCount(), mResources.getColor(R.color.red));
        // An item type of "0" shows the [主办] tag in red, and every other value shows [协办] in light
        // gray. The percentage text is built the same way in both branches; only the tag and its
        // colour differ.
        if (mDataList.get(position).getType().equals("0")) {
            String percentText = "完成进度:  " + mDataList.get(position).getPercentage() + "% ";
            ApiUtil.setSpecifiedTextsColor(holder.tv_percent, percentText, mDataList.get(position).getPercentage(), mResources.getColor(R.color.red));
            holder.tv_xieban.setText("[主办]");
            holder.tv_xieban.setTextColor(mResources.getColor(R.color.red));
        } else {
            String percentText = "完成进度:  " + mDataList.get(position).getPercentage() + "% ";
            ApiUtil.setSpecifiedTextsColor(holder.tv_percent, percentText, mDataList.get(position).getPercentage(), mResources.getColor(R.color.red));
            holder.tv_xieban.setText("[协办]");
            holder.tv_xieban.setTextColor(mResources.getColor(R.color.text_color_gray_light));
        }
        // This checks the adapter-wide type from the constructor, not the item's own type tested
        // above.
        if (type.equals("0")) {
            holder.tv_shixian.setText("办理时限:  " + mDataList.get(position).getLastTime());
            holder.tv_update_time.setText("上次更新:  " + mDataList.get(position).getLastUpdateTime());
        } else {
            holder.tv_shixian.setText("办结时间:  " + mDataList.get(position).getFinishTime());
            // An empty score shows a dash placeholder and colours nothing. A null score makes
            // equals throw.
            if (mDataList.get(position).getScore().equals("")) {
                holder.tv_update_time.setText("得分:   --");
            } else {
                String scoreText = "得分:   " + mDataList.get(position).getScore() + "分";
                ApiUtil.setSpecifiedTextsColor(holder.tv_update_time, scoreText, mDataList.get(position).getScore(), mResources.getColor(R.color.red));
            }
        }
        // Time status "1", "2" and "3" show the badge with its description on a yellow, blue or
        // red background. Any other value hides the badge with GONE. Visibility is set in every
        // branch, so a recycled row never keeps an earlier badge state.
        if (mDataList.get(position).getTimeStatus().equals("1")) {
            holder.tv_yuqi.setVisibility(View.VISIBLE);
            holder.tv_yuqi.setText(mDataList.get(position).getTimeStatusDesc());
            holder.tv_yuqi.setBackgroundDrawable(mResources.getDrawable(R.drawable.yellow_tv_bg));

        } else if (mDataList.get(position).getTimeStatus().equals("2")) {
            holder.tv_yuqi.setVisibility(View.VISIBLE);
            holder.tv_yuqi.setText(mDataList.get(position).getTimeStatusDesc());
            holder.tv_yuqi.setBackgroundDrawable(mResources.getDrawable(R.drawable.blue_tv_bg));

        } else if (mDataList.get(position).getTimeStatus().equals("3")) {
            holder.tv_yuqi.setVisibility(View.VISIBLE);
            holder.tv_yuqi.setText(mDataList.get(position).getTimeStatusDesc());
            holder.tv_yuqi.setBackgroundDrawable(mResources.getDrawable(R.drawable.red_tv_bg));
        } else {
            holder.tv_yuqi.setVisibility(View.GONE);
        }

        // Handle status "0" to "3" each pick one of four icons. Any other value sets no image in
        // this call.
        if (mDataList.get(position).getHandleStatus().equals("0")) {
            holder.iv_icon.setImageResource(R.mipmap.wei_kaishi);
        } else if (mDataList.get(position).getHandleStatus().equals("1")) {
            holder.iv_icon.setImageResource(R.mipmap.jing_xingzhong);
        } else if (mDataList.get(position).getHandleStatus().equals("2")) {
            holder.iv_icon.setImageResource(R.mipmap.dai_pingfen);
        } else if (mDataList.get(position).getHandleStatus().equals("3")) {
            holder.iv_icon.setImageResource(R.mipmap.yi_pingfen);
        }
        return convertView;
    }


}
