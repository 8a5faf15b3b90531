/*
 * Shows app shortcuts in a horizontal grid, each cell with icon, name and an optional count badge
 * read from the HomePageCount given at construction. Views are not recycled: getView builds one
 * view per position on first request, keeps it in viewMap for the adapter's lifetime and ignores
 * convertView. Only entries whose type is noticeCount, msgCount or taskCount get a badge, and the
 * entry's eventId picks which count is shown.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HomeAppInfo;
import com.telvivo.yzw.bean.HomePageCount;
import com.telvivo.yzw.utils.ScreenUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.HashMap;
import java.util.List;

public class HomeAppHorizontalGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeAppInfo> mDataList;
    private LayoutInflater mInflater;
    private HomePageCount mHpc;
    private  int mCount=0;
    /**
     * Entries are never removed, so memory grows with the positions shown, and a replaced
     * mDataList reuses these views by position.
     */
    private HashMap<Integer, View> viewMap = new HashMap<>();


    public HomeAppHorizontalGridViewAdapter(Context context, List<HomeAppInfo> dataList, HomePageCount hpc) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = dataList;
        this.mHpc=hpc;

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
        ViewHolder holder ;
        View view = null;
        if(viewMap.containsKey(position) && viewMap.get(position)!=null){//如果有缓存的内容，则直接拿出数据
            view = viewMap.get(position);
            holder = (ViewHolder) view.getTag();
        }else{//如果没有,则进行inflate
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_home_gridview_horizontal, parent, false);

            holder.allLayout= view.findViewById(R.id.gjj_list_layout2);
            holder.tv_bottom = view.findViewById(R.id.tv_bottom);
            holder.iv_top=  view.findViewById(R.id.iv_top);
            holder.tv_top= view.findViewById(R.id.tv_top);
            ViewGroup.LayoutParams layoutParams= holder.allLayout.getLayoutParams();

            // Fixed at a quarter of the screen width when the view is built, e.g. 270 pixels on a
            // 1080-pixel screen; cached views keep that width.
            layoutParams.width = ScreenUtils.getScreenWidth(mContext)/4;

            holder.allLayout.setLayoutParams(layoutParams);

            view.setTag(holder);
            viewMap.put(position,view);
        }
        // a repeated bind of position 0 is skipped
        if(position!=0 || mCount<=position){
                // Reaching here means the position is nonzero or nothing has been bound yet:
                // mCount starts at 0 and every bind leaves it at 1, so position 0 is bound only as
                // the very first bind, and later calls return its cached view with the content it
                // already has.
                mCount=0;
                holder.tv_bottom.setText(mDataList.get(position).getName());

                ImageDisplay.displayImage(mContext, holder.iv_top,mDataList.get(position).getIcon());

                // Other entries leave tv_top as the layout or an earlier bind set it.
                if(mDataList.get(position).getType().equals("noticeCount")||mDataList.get(position).getType().equals("msgCount")||mDataList.get(position).getType().equals("taskCount")){
                    if(mHpc!=null){
                        // Any exception here, such as a count that Integer.parseInt rejects, is
                        // printed and leaves the badge text unchanged.
                        try {
                            //ev_01 消息
                            //ev_02 任务
                            //ev_03 公告/通报
                            if(mDataList.get(position).getEventId().equals("ev_01")){
                                //消息
                                if(mHpc.getMsgCount()!=null&&Integer.parseInt(mHpc.getMsgCount().trim())>99){
                                    // Counts above 99 display as "99": "150" shows "99" while "12"
                                    // shows as is.
                                    holder.tv_top.setText("99");
                                }else{
                                    holder.tv_top.setText(mHpc.getMsgCount());
                                }
                            }else if(mDataList.get(position).getEventId().equals("ev_02")){
                                //任务
                                if(mHpc.getTaskCount()!=null&&Integer.parseInt(mHpc.getTaskCount().trim())>99){
                                    holder.tv_top.setText("99");
                                }else{
                                    holder.tv_top.setText(mHpc.getTaskCount());
                                }
                            }else if(mDataList.get(position).getEventId().equals("ev_03")) {
                                //公告通报消息
                                if(mHpc.getNoticeCount()!=null&&Integer.parseInt(mHpc.getNoticeCount().trim())>99){
                                    holder.tv_top.setText("99");
                                }else{
                                    holder.tv_top.setText(mHpc.getNoticeCount());
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                }
                mCount++;


        }


        return view;
    }

    static class ViewHolder {
        ImageView iv_top;
        TextView tv_top;
        TextView tv_bottom;
        RelativeLayout allLayout;

    }
}
