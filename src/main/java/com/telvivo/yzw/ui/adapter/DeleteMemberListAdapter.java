/*
 * Backs a list of group members shown for deletion, each row with avatar, name and a checkbox
 * driven by the member's subTag string. Rows are grouped under first-letter headers through
 * SectionIndexer, where a section is the uppercase char code of a member's initial. getView asks
 * for its row's section and shows the header only when the row is the first one carrying it.
 * updateListView swaps in the given list minus its first element.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.utils.ImageUtil;

import java.util.List;

public class DeleteMemberListAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<GroupMemberInfo> mDataList;
    private LayoutInflater mInflater;


    public DeleteMemberListAdapter(Context context, List<GroupMemberInfo> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList == null) {
            return null;
        }
        if (position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contertv = null;

        ViewHolder holder = null;
        GroupMemberInfo contact = mDataList.get(position);
        if (convertView == null) {
            contertv = LayoutInflater.from(mContext).inflate(R.layout.adapter_delete_item, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = contertv.findViewById(R.id.friendname);
            holder.mImageView = contertv.findViewById(R.id.frienduri);
            holder.tvLetter = contertv.findViewById(R.id.catalog);
            holder.list_checkbox = contertv.findViewById(R.id.list_checkbox2);
            contertv.setTag(holder);
            //将数据存进convertview或更改convertview存的数据
        } else {
            // A recycled row keeps the holder set at inflation, so every view below must be reset
            // on each bind.
            holder = (ViewHolder) convertView.getTag();
            contertv = convertView;
        }


        // Example: initial "li" gives section 'L' (76), and the header shows only if this row is
        // the first whose initial starts with l or L. An initial of one character or less gives 0,
        // which getPositionForSection never matches, so such rows get no header.
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置        则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            //设置首字母


            String userInitial = contact.getUserInitial();
            if (!TextUtils.isEmpty(userInitial)) {
                userInitial = String.valueOf(userInitial.toUpperCase().charAt(0));
            }
            holder.tvLetter.setText(userInitial);
        } else {
            // Hiding is needed because a recycled row may still show the header of an earlier
            // position.
            holder.tvLetter.setVisibility(View.GONE);
        }

        ImageUtil.loadRoundHead(mContext, 40,"",mDataList.get(position).getUserImage(),holder.mImageView);

        holder.tvTitle.setText(mDataList.get(position).getUserName());
        // "1" checks and "0" unchecks; any other value leaves the checkbox as the recycled row had
        // it.
        if (mDataList.get(position).getSubTag().equals("1")) {
            holder.list_checkbox.setChecked(true);
        } else if (mDataList.get(position).getSubTag().equals("0")) {
            holder.list_checkbox.setChecked(false);
        }

        return contertv;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; sections here are char codes, not indexes into this
        // array.
        return new Object[0];
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Initials of length 0 or 1 are skipped, matching the 0 that getSectionForPosition
            // gives them; -1 comes back when no row matches.
            if (mDataList.get(i).getUserInitial().length() <= 1) {
                continue;
            }
            String sortStr = mDataList.get(i).getUserInitial().substring(0, 1).toUpperCase();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        if (mDataList.get(position).getUserInitial().length() > 1) {
            return mDataList.get(position).getUserInitial().substring(0, 1).toUpperCase().charAt(0);
        } else {
            return 0;
        }

    }

    public void updateListView(List<GroupMemberInfo> list) {
        // Drops the first element; the result is a subList view backed by the caller's list rather
        // than a copy, and an empty list makes subList throw.
        mDataList = list.subList(1, list.size());
        notifyDataSetChanged();
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        CheckBox list_checkbox;
        ImageView mImageView;

    }
}
