/*
 * Lists group members with avatar, name, department and a notice label, grouped under first-letter
 * headers through SectionIndexer, where a section is the uppercase char code of a member's
 * initial. mType sets the rule: with "0", row 0 is a fixed owner row labelled "群主" with no header
 * and the section search starts at row 1; with "1" every row takes part. The member whose userId
 * equals the constructor's creatorId is labelled "我". updateListView swaps the backing list and
 * rebinds.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.utils.ImageUtil;

import java.util.List;

/**
 * 查看群成员
 *
 */
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<GroupMemberInfo> list;
    private String currentUserId = "";
    private String mType = "";

    public FriendListAdapter(Context mContext, List<GroupMemberInfo> list, String creatorId, String type) {
        this.context = mContext;
        this.list = list;
        this.currentUserId = creatorId;
        this.mType = type;
    }

    public void updateListView(List<GroupMemberInfo> list) {
        this.list = list;
        // The reference is kept as given, so later changes to the caller's list appear on the next
        // rebind.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }
        if (position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contertv = null;

        ViewHolder holder = null;
        GroupMemberInfo contact = list.get(position);
        if (convertView == null) {
            contertv = LayoutInflater.from(context).inflate(R.layout.friend_item, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = contertv.findViewById(R.id.friendname);
            holder.tvLetter = contertv.findViewById(R.id.catalog);
            holder.mImageView = contertv.findViewById(R.id.frienduri);
            holder.notice = contertv.findViewById(R.id.notice);
            holder.adpter_common_meeting_attend_dept = contertv.findViewById(R.id.adpter_common_meeting_attend_dept);
            contertv.setTag(holder);
            //将数据存进convertview或更改convertview存的数据
        } else {
            holder = (ViewHolder) convertView.getTag();
            contertv = convertView;
        }

        // Row 0 in mode "0" gets the owner label without the userId check, so it never shows "我".
        if (position == 0 && mType.equals("0")) {
            holder.tvLetter.setVisibility(View.GONE);
            String userInitial = "群主";
            holder.notice.setText(userInitial);
        } else {
            // Example: initial "wang" gives section 'W' (87); the header shows only on the first
            // row from the search start whose initial begins with w or W. An empty initial gives
            // 0, which never matches, so that row has no header.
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
                // Recycled rows may still carry a visible header, so it is hidden explicitly.
                holder.tvLetter.setVisibility(View.GONE);
            }

                // The else branch clears a "我" or "群主" left on a recycled row.
                if (currentUserId.equals(list.get(position).getUserId())) {
                    holder.notice.setText("我");
                } else {
                    holder.notice.setText("");
                }


        }
        // Avatar, name and department are set on every row, the owner row included.
        ImageUtil.loadRoundHead(context, 40,"",list.get(position).getUserImage(),holder.mImageView);

        holder.tvTitle.setText(list.get(position).getUserName());
            holder.adpter_common_meeting_attend_dept.setText(list.get(position).getDeptName());

        return contertv;

    }

    public int getPositionForSection(int section) {
        if (mType.equals("0")) {
            // Starting at 1 keeps the owner row from counting as the first of its letter, so the
            // next matching member still gets the header.
            for (int i = 1; i < getCount(); i++) {
                if (list.get(i).getUserInitial().length() <= 0) {
                    continue;
                }
                String sortStr = list.get(i).getUserInitial().substring(0, 1).toUpperCase();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        } else if (mType.equals("1")) {
            // Any mType other than "0" or "1" falls through to -1, and since no position is -1, no
            // row then shows a letter header.
            for (int i = 0; i < getCount(); i++) {

                if (list.get(i).getUserInitial().length() <= 0) {
                    continue;
                }
                String sortStr = list.get(i).getUserInitial().substring(0, 1).toUpperCase();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        return -1;


    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        if (list.get(position).getUserInitial().length() > 0) {
            return list.get(position).getUserInitial().substring(0, 1).toUpperCase().charAt(0);
        } else {
            return 0;
        }
    }


    @Override
    public Object[] getSections() {
        // No section objects are offered; sections are used as char codes directly.
        return new Object[0];
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView mImageView;
        TextView notice;
        TextView adpter_common_meeting_attend_dept;
    }


}
