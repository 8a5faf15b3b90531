/*
 * Backs the photo grid. Each cell loads its image path through Universal Image Loader and shows a
 * checkbox that mirrors whether the path is in a set of selected paths. Tapping the click area
 * flips the checkbox and adds or removes the path, and every change rewrites the next button's
 * text with the current count. Selection lives in the set rather than in the recycled views, so
 * scrolling keeps it.
 */
package com.common.pickpicture.multiselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.common.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoListAdapter extends BaseAdapter {
    
    static class ViewHolder {
        public ImageView mImageIv;
        public View mClickArea;
        public CheckBox mSelectedCb;
    }
    
    private ArrayList<String> mDataList = new ArrayList<String>();
    private LayoutInflater mInflater;
    // 用于存储所选的图片
    private Set<String> mSelectedList = new HashSet<String>();
    private Button btnNext;
    
    public PhotoListAdapter(Context context,ArrayList<String> list,Button btnNext) {
        mDataList = list;
        mInflater = LayoutInflater.from(context);
        this.btnNext = btnNext;
    }
    
    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Returns null for a position outside the list.
     */
    @Override
    public String getItem(int position) {
     // 防止数组越界
        if(position >= 0 && position < mDataList.size()){
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflates and finds the child views only for a new cell; recycled cells reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pic_photo_list_item, parent, false);
            holder.mImageIv = (ImageView) convertView
                    .findViewById(R.id.list_item_iv);
            holder.mClickArea = convertView
                    .findViewById(R.id.list_item_cb_click_area);
            holder.mSelectedCb = (CheckBox) convertView
                    .findViewById(R.id.list_item_cb);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String path = getItem(position);
        holder.mImageIv.setTag(path);
        ImageLoader.getInstance().displayImage(path, holder.mImageIv);

        // 设置选中状态
        if (mSelectedList.contains(path)) {
            holder.mSelectedCb.setChecked(true);
        } else {
            holder.mSelectedCb.setChecked(false);
        }

        final ViewHolder holder_ = holder;
        // The listener is replaced on each bind and captures this cell's path, so a recycled view
        // toggles the path it shows now.
        holder.mClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before flipping: an unchecked box becomes checked and adds the
                // path; a checked box becomes unchecked and removes it.
                boolean isCbChecked = holder_.mSelectedCb.isChecked();
                
                holder_.mSelectedCb.setChecked(!isCbChecked);
                if (!isCbChecked) {
                    addImage(path);
                } else {
                    deleteImage(path);
                }
            }
        });

        return convertView;
    }
    
    /**
     * 添加图片到缓存列表中
     * @param path 一个图片文件的地址
     */
    private void addImage(String path) {
        // Skips the label update when the path is already selected.
        if (mSelectedList.contains(path)) {
            return;
        }

        mSelectedList.add(path);
        setSelectImageCount(mSelectedList.size());
    }

    /**
     * 将图片从缓存列表中移除
     */
    private void deleteImage(String image) {
        mSelectedList.remove(image);
        setSelectImageCount(mSelectedList.size());
    }

    /**
     * 设置选中图片的数量
     */
    private void setSelectImageCount(int count) {
        // For example, a count of 3 gives 下一步(3), and a count of 0 gives the plain 下一步.
        if(count > 0){
        	String next = String.format("下一步(%d)", count);
        	btnNext.setText(next);
        }else{
        	btnNext.setText("下一步");
        }
    }

    /**
     * The order follows the data list, not tap order. For example, with data [a, b, c] and taps on
     * c then a, the result is [a, c].
     */
    public List<String> getSelectedImgs() {
        List<String> result = new ArrayList<String>();
        
        for(String img : mDataList){
            if(mSelectedList.contains(img)){
                result.add(img);
            }
        }
        
        return result;
    }
}
