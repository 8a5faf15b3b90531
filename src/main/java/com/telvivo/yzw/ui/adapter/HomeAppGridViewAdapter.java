/*
 * Fills a grid of app entries, each an icon loaded through ImageDisplay with a default
 * placeholder, plus a name. type "1" picks a different cell layout with 16sp text and a cell
 * height of one third of the screen width; any other type uses the plain home layout and leaves
 * height alone. The layout is chosen at inflation, so recycled views always match the adapter's
 * fixed type.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HomeAppInfo;
import com.telvivo.yzw.utils.ScreenUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

public class HomeAppGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeAppInfo> mDataList;
    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call, so it only refers to the cell being bound.
     */
    private ViewHolder mViewHolder;
    private String type="";


    public HomeAppGridViewAdapter(Context context, List<HomeAppInfo> dataList,String type) {

        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = dataList;
        this.type=type;


    }

    @Override
    public int getCount() {
        if (null != mDataList) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {

        if (null != mDataList) {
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
        if (null == convertView) {

            if(type.equals("1")){
                convertView = mInflater.inflate(R.layout.item_juece_gridview, parent, false);
            }else{
                convertView = mInflater.inflate(R.layout.item_home_gridview, parent, false);
            }
            mViewHolder = new ViewHolder();
            mViewHolder.typeName = convertView.findViewById(R.id.name_GridView);
            mViewHolder.im = convertView.findViewById(R.id.image_GridView);
            //决策跟踪
            if(type.equals("1")){
                // allLayout is looked up only for type "1"; other types leave it null and never
                // read it.
                mViewHolder.allLayout=convertView.findViewById(R.id.juece_list_layout);
                mViewHolder.typeName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }
            convertView.setTag(mViewHolder);


        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if(type.equals("1")){
            ViewGroup.LayoutParams layoutParams = mViewHolder.allLayout.getLayoutParams();
            // Example: a 1080-pixel-wide screen gives 360-pixel-high cells. It is applied on each
            // bind, so recycled cells also get it.
            layoutParams.height = ScreenUtils.getScreenWidth(mContext)/3;
            mViewHolder.allLayout.setLayoutParams(layoutParams);
        }

        ImageDisplay.displayImage(mContext, mViewHolder.im,mDataList.get(position).getIcon(),R.mipmap.default_icon);
        mViewHolder.typeName.setText(mDataList.get(position).getName());


        return convertView;
    }

    static class ViewHolder {
        ImageView im;
        TextView typeName;
    RelativeLayout allLayout;
    }
}
