/*
 * Full-screen popup whose layout depends on the type code. Type "0" inflates the alert layout and
 * gets the popup animation style. Type "1" inflates an options layout with one text item that
 * shows msg and calls the caller's listener, and tapping the backdrop or outside dismisses it.
 * Both types share a translucent full-screen backdrop and a non-focusable window.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class AlertPopupWindow extends PopupWindow {
    private String mType = "";
    private LinearLayout ll_alert;
    private Context mContext;
    private ImageView close_icon;
    private View mMenuView;

    public AlertPopupWindow(Context context, String type, View.OnClickListener itemClickListener, String msg) {
        super(context);
        this.mContext = context;
        this.mType = type;
        // type must not be null, since equals is called on it. The msg and itemClickListener
        // arguments are used only by type "1".
        if (type.equals("0")) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            mMenuView = layoutInflater.inflate(R.layout.alert_pop_up, null);
        } else if (type.equals("1")) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            mMenuView = layoutInflater.inflate(R.layout.popup_options, null);
            TextView tv_option = mMenuView.findViewById(R.id.tv_delete);
            tv_option.setText(msg);
            // The option's click goes only to the caller's listener; this popup does not dismiss
            // itself on that click.
            tv_option.setOnClickListener(itemClickListener);
            this.setOutsideTouchable(true);
            // The content fills the screen, so a tap outside the option lands on the root view and
            // closes the popup.
            mMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        //设置PopupWindow的View
        this.setContentView(mMenuView);
        initWidget(mMenuView);
    }

    private void initWidget(View mMenuView) {
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // The animation style is applied only to type "0".
        if (mType.equals("0")) {
            this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
        }
        // The popup is not focusable.
        this.setFocusable(false);
    }

}
