/*
 * Full-screen guide popup whose sequence of images is fixed by a type code string, "0" through
 * "4". The constructor inflates the guide layout, and initWidget picks the first image and button
 * icon for the type. Each tap on the next button then advances current_index through that type's
 * sequence and dismisses at its end. There is no finish callback; dismissal is the only sign the
 * guide has ended.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telvivo.yzw.R;

/**
 * 引导依次页面
 *
 * @ClassName: TipsPopupWindow
 */
public class TipsPopupWindow extends PopupWindow {

    private Context mContext;
    private View mMenuView;
    /**
     * Must be non-null, since it is compared with equals both during setup and on each tap.
     */
    private String type = "";
    private ImageView iv_next, iv_back;
    /**
     * Step counter starting at 1; which image each step shows depends on the type.
     */
    private int current_index = 1;

    public TipsPopupWindow(Context mContext, String type) {
        super(mContext);
        this.mContext = mContext;
        this.type = type;

        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_yindao, null);

        //设置弹窗内容为制定布局
        this.setContentView(mMenuView);
        initWidget(mMenuView);
    }

    private void initWidget(View mMenuView) {
        iv_next = (ImageView) mMenuView.findViewById(R.id.iv_next);
        iv_back = (ImageView) mMenuView.findViewById(R.id.iv_back);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
        this.setFocusable(true);

        // Types "1" and "3" show the end button at once, so their first tap closes the popup. Type
        // "3" sets no image, leaving the layout's own. Any other code sets nothing, and taps then
        // do nothing.
        if (type.equals("0")) {
            iv_back.setBackgroundResource(R.mipmap.yd_renwu);    //任务
            iv_next.setImageResource(R.mipmap.btn_next);
        } else if (type.equals("1")) {
            iv_back.setBackgroundResource(R.mipmap.yd_juece);    //决策
            iv_next.setImageResource(R.mipmap.btn_end2);
        } else if (type.equals("2")) {
            iv_back.setBackgroundResource(R.mipmap.yd_msg);    //消息
            iv_next.setImageResource(R.mipmap.btn_next);
        } else if (type.equals("3")) {
            iv_next.setImageResource(R.mipmap.btn_end2);
        } else if (type.equals("4")) {    //标注指引
            iv_back.setBackgroundResource(R.mipmap.yd_mark1);
            iv_next.setImageResource(R.mipmap.btn_next);
        }


        iv_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Type "0" runs three steps: taps move the index 1→2→3 while swapping images, and
                // the end button appears at step 3. The third tap dismisses.
                if (type.equals("0")) {    //任务
                    if (current_index == 1) {
                        iv_back.setBackgroundResource(R.mipmap.yd_tongxun);
                        current_index++;
                    } else if (current_index == 2) {
                        iv_back.setBackgroundResource(R.mipmap.yd_contact);
                        current_index++;
                        iv_next.setImageResource(R.mipmap.btn_end);
                    } else if (current_index == 3) {
                        dismiss();
                    }
                } else if (type.equals("1") || type.equals("3")) {    //决策
                    dismiss();
                } else if (type.equals("2")) {    //消息指引
                    // Types "2" and "4" have two steps: the first tap shows the second image with
                    // the end button, and the second tap dismisses.
                    if (current_index == 1) {
                        iv_back.setBackgroundResource(R.mipmap.yd_msg_detail);
                        iv_next.setImageResource(R.mipmap.btn_end2);
                        current_index++;
                    } else if (current_index == 2) {
                        dismiss();
                    }
                } else if (type.equals("4")) {    //标注
                    if (current_index == 1) {
                        iv_back.setBackgroundResource(R.mipmap.yd_mark2);
                        iv_next.setImageResource(R.mipmap.btn_end2);
                        current_index++;
                    } else if (current_index == 2) {
                        dismiss();
                    }
                }

            }
        });
    }

}
