/*
 * Turns one time slot into one of three mutually exclusive overlays: unavailable, "start" or
 * "end". It also shows the slot's HH:MM label and reports taps on the start or end overlay to a
 * ChildClick callback. The parent sets the callback and position first, then calls setDatas, which
 * picks the overlay, writes the texts and attaches the tap listener.
 */
package com.telvivo.yzw.ui.widget.meetingroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class TimeLineItemView extends RelativeLayout {
    /**
     * The tap listeners read click and position when the tap happens, not when they are attached.
     * A later setClick or setPosition therefore changes what an already attached listener reports.
     */
    private ChildClick click;
    private int position;
    private RelativeLayout unableRl, startRl, endRl;
    private TextView startTv, endTv, timeLineTv;

    public interface ChildClick {
        void onChildClick(int position, int id);
    }

    public TimeLineItemView(Context context) {
        this(context, null);
    }

    public TimeLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_time_line_item_view, this, true);
        unableRl = view.findViewById(R.id.unableRl);
        startRl = view.findViewById(R.id.startRl);
        endRl = view.findViewById(R.id.endRl);
        startTv = view.findViewById(R.id.startTv);
        endTv = view.findViewById(R.id.endTv);
        timeLineTv = view.findViewById(R.id.timeLineTv);

    }

    /**
     * All three overlays are hidden first, so exactly one or none is visible afterwards. Types 0,
     * 3 and 5 show the unavailable overlay, 1 shows start and 2 shows end. Any other value, such
     * as 4, leaves all three hidden.
     */
    private void setShowType(int type) {
        //默认布局不显示
        startRl.setVisibility(GONE);
        endRl.setVisibility(GONE);
        unableRl.setVisibility(GONE);

        if (type == 0 || type == 3 || type == 5) {
            //不可选状态
            unableRl.setVisibility(VISIBLE);
        } else if (type == 1) {
            //开始选择状态
            startRl.setVisibility(VISIBLE);
        } else if (type == 2) {
            //结束选择状态
            endRl.setVisibility(VISIBLE);
        }
    }

    public void setClick(ChildClick click) {
        this.click = click;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * type drives both setShowType and which listener is attached. isSeleted only changes the
     * start overlay's text.
     */
    public void setDatas(int hour, int min, int type, boolean isSeleted) {
        setShowType(type);
        String hourStr = "";
        String minStr = "";
        // Hours below 10 get a leading zero, so 9 becomes "09". A minute of 0 becomes "00" and any
        // other minute is used as is, so hour 9 and minute 30 give "09:30".
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }

        //  10:30
        if (min == 00) {
            minStr = "0" + min;
        } else {
            minStr = min + "";
        }
        timeLineTv.setText(hourStr + ":" + minStr);
        if (type == 1) {
            //startRl
            if (isSeleted) {
                //会议开始时间  10:30
                startTv.setText("会议开始时间 " + hourStr + ":" + minStr);
            } else {
                //开始时间
                startTv.setText("开始时间");
            }
            // A new listener replaces the old one on each call. A slot that moves from type 1 to
            // another type keeps its old start listener, but the overlay is hidden then.
            startRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null)
                        click.onChildClick(position, R.id.startRl);
                }
            });
        } else if (type == 2) {
            //end
            //结束时间
            endTv.setText("结束时间");
            endRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null)
                        click.onChildClick(position, R.id.endRl);
                }
            });
        }
    }
}
