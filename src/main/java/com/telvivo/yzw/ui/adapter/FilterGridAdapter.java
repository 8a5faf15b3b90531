/*
 * Shows filter options as a grid of checkboxes that acts as multi-select when type is "0" and
 * single-select otherwise, keeping each option's state in its selStatus string, where "1" means
 * selected. A tap handler calls changeState with the position, which records it, turns on refresh
 * mode and rebinds every cell. getView then toggles or selects and writes the result back into the
 * entities. setRefresh(false) returns to just showing the stored statuses.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FilterElementEntity;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.utils.LogUtil;

import java.util.List;

public class FilterGridAdapter extends BaseAdapter {
    private List<FilterElementEntity> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources mResources;
    private boolean isRefresh;
    private String type;
    /**
     * -1 means nothing chosen yet, so no position matches.
     */
    private int selectorRadioPosition = -1;
    private int selectorCheckPosition = -1;
    public FilterGridAdapter(Context context, List<FilterElementEntity> list, String type) {
        this.type="";
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mDataList = list;
        mResources = this.mContext.getResources();
        this.type=type;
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
        if (mDataList != null) {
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
        MyViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_grid_btn, parent, false);
            viewHolder.rb_unread = convertView.findViewById(R.id.rb_unread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // While the parent NoScrollGridView has isOnMeasure set, the cell is returned unbound, so
        // neither text nor the toggle below is applied on that pass.
        if (parent instanceof NoScrollGridView) {
            if(((NoScrollGridView) parent).isOnMeasure){
                return convertView;
            }


        }
        viewHolder.rb_unread.setText(mDataList.get(position).getName());
        if(isRefresh){
            if(type.equals("0")){
                // The new status is the opposite of this position's stored status.
                if(selectorCheckPosition==position){
                    // Example: stored "1" becomes "0" and the box unchecks. Each further bind of
                    // this position while isRefresh stays true and the position is unchanged flips
                    // it again.
                    if(mDataList.get(position).getSelStatus().equals("1")){
                        mDataList.get(position).setSelStatus("0");
                    }else {
                        mDataList.get(position).setSelStatus("1");
                    }

                    viewHolder.rb_unread.setChecked(mDataList.get(position).getSelStatus().equals("1"));
                }else{
                    viewHolder.rb_unread.setChecked(mDataList.get(position).getSelStatus().equals("1"));
                }

            }else{
                // Only type "1" updates selectorRadioPosition in changeState; for any other
                // non-"0" type it stays -1 and every cell is cleared.
                if(selectorRadioPosition==position){
                    if(!viewHolder.rb_unread.isChecked()){
                        viewHolder.rb_unread.setChecked(true);
                        mDataList.get(position).setSelStatus("1");
                    }
                }else{
                    // Every bound cell except the chosen one is set to "0" in both view and data.
                    viewHolder.rb_unread.setChecked(false);
                    mDataList.get(position).setSelStatus("0");
                }
            }
         }else{
            viewHolder.rb_unread.setChecked(mDataList.get(position).getSelStatus().equals("1"));
        }


        return convertView;
    }



    public void changeState(int position) {
        isRefresh = true;
        // A type other than "0" or "1" records no position but still enters refresh mode and
        // rebinds.
        if(type.equals("0")){
            selectorCheckPosition=position;
        }else if(type.equals("1")){
            selectorRadioPosition=position;
        }
        LogUtil.e("selectorCheckPosition="+selectorCheckPosition);
        notifyDataSetChanged();    //更新adapter

    }

   /**
    * With false, getView only mirrors stored selStatus values, so rebinding no longer toggles or
    * clears anything.
    */
   public void setRefresh(boolean isRefresh){
        this.isRefresh=isRefresh;
   }


    class MyViewHolder {
        CheckBox rb_unread;

    }
}
