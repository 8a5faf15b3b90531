/*
 * Shows a full-screen, focusable popup that steps through a caller-supplied array of drawable ids,
 * one per tap, as the background of a single image view. The constructor inflates the layout, and
 * initWidget sizes the window and shows the first image. Each tap on the next button goes through
 * onClick to updateView. That method either advances mIndex or, after the last image, notifies the
 * finish listener and dismisses. The listener must be set before the final tap to be called.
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
 */
public class CommonTipsPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mMenuView;
    private ImageView iv_next, iv_back;
    /**
     * Drawable ids shown in order; there must be at least one entry, since initWidget reads index
     * 0 unconditionally.
     */
    private int[] mIcons;
    private int mIndex = 0;

    public CommonTipsPopupWindow(Context mContext, int[] icons) {
        super(mContext);
        this.mContext = mContext;
        mIcons = icons;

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

        // Starts at the first image; with a single image the button already shows the end icon, so
        // the first tap finishes.
        mIndex = 0;
        iv_back.setBackgroundResource(mIcons[mIndex]);
        if (mIcons.length == 1) {
            iv_next.setImageResource(R.mipmap.btn_end2);
        } else {
            iv_next.setImageResource(R.mipmap.btn_next);
        }

        iv_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_next) {
            updateView();
        }
    }

    private void updateView() {
        if (mIcons.length == 1) {
            if (mOnTipsFinishListener != null) {
                mOnTipsFinishListener.onTipsFinish();
            }
            dismiss();
        } else {
            // Example with three icons: taps move mIndex 0→1→2, and the button switches to the end
            // icon on reaching 2. The third tap then falls to the else branch, which finishes.
            if (mIndex < mIcons.length - 1) {
                iv_back.setBackgroundResource(mIcons[++mIndex]);
                if (mIndex == mIcons.length - 1) {
                    iv_next.setImageResource(R.mipmap.btn_end2);
                } else {
                    iv_next.setImageResource(R.mipmap.btn_next);
                }
            } else {
                // The listener is notified before dismiss is called.
                if (mOnTipsFinishListener != null) {
                    mOnTipsFinishListener.onTipsFinish();
                }
                dismiss();
            }
        }
    }

    private OnTipsFinishListener mOnTipsFinishListener;

    public void setOnTipsFinishListener(OnTipsFinishListener listener) {
        mOnTipsFinishListener = listener;
    }

    public interface OnTipsFinishListener {
        void onTipsFinish();
    }

}
