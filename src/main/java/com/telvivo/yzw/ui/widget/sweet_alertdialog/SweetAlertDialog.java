/*
 * Alert dialog whose texts, image and listeners may be set before or after it is shown. Each
 * setter stores its value in a field and updates the view only if onCreate has already bound it.
 * onCreate then replays every stored value through the same setters, so calls made before show
 * take effect. Both buttons route to onClick, which hands the dialog to the matching listener or
 * dismisses it when none is set.
 */
package com.telvivo.yzw.ui.widget.sweet_alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;

/**
 * 提示框：标题、内容、确定/取消按钮，CUSTOM_IMAGE_TYPE时显示图片。
 * 按钮设置了监听时由监听处理(需自行dismiss)，否则点击关闭对话框；取消按钮在设置了文字或监听时才显示
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Only CUSTOM_IMAGE_TYPE changes behaviour, by letting the custom image show; any other value
     * acts like NORMAL_TYPE.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int CUSTOM_IMAGE_TYPE = 4;

    private int mAlertType;
    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    private int mCustomImgRes;
    /**
     * Set by non-empty cancel text or by a cancel listener, and never cleared afterwards.
     */
    private boolean mShowCancel;
    private boolean mShowFingerprintError;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private ImageView mCustomImage;
    private Button mConfirmButton;
    private Button mCancelButton;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        // The back key closes the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        mTitleTextView = findViewById(R.id.title_text);
        mContentTextView = findViewById(R.id.content_text);
        mCustomImage = findViewById(R.id.custom_image);
        mConfirmButton = findViewById(R.id.confirm_button);
        mCancelButton = findViewById(R.id.cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Replays values set before show. The view fields were null back then, so the setters
        // could only store the values.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        setCustomImage(mCustomImgRes);
        isShowFingerprintError(mShowFingerprintError);
    }

    /**
     * 切换类型，NORMAL_TYPE时不显示图片
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        // Re-evaluates image visibility with the stored resource, so switching to
        // CUSTOM_IMAGE_TYPE after setCustomImage reveals the image.
        setCustomImage(mCustomImgRes);
    }

    /**
     * 指纹验证出错时标题用红色显示
     */
    public void isShowFingerprintError(boolean show) {
        mShowFingerprintError = show;
        if (mTitleTextView != null) {
            // The non-error colour comes from shared_text_dark. Before the title view exists only
            // the flag is stored, and onCreate applies it later.
            mTitleTextView.setTextColor(show ? Color.RED : getContext().getResources().getColor(R.color.shared_text_dark));
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
            // Null or empty text hides the title view entirely instead of leaving a blank line.
            mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            mContentTextView.setText(text);
            mContentTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        // Empty text neither changes the button label nor hides a button that is already shown.
        if (!TextUtils.isEmpty(text)) {
            mShowCancel = true;
        }
        if (mCancelButton != null) {
            if (!TextUtils.isEmpty(text)) {
                mCancelButton.setText(text);
            }
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        // Empty text leaves the layout's own label in place.
        if (mConfirmButton != null && !TextUtils.isEmpty(text)) {
            mConfirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setCustomImage(int resId) {
        mCustomImgRes = resId;
        if (mCustomImage != null) {
            // The image needs both the custom type and a non-zero resource; for example, type 0
            // with a valid resource still hides it.
            boolean show = mAlertType == CUSTOM_IMAGE_TYPE && resId != 0;
            mCustomImage.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mCustomImage.setImageResource(resId);
            }
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        // A cancel listener alone shows the cancel button, even without cancel text.
        mShowCancel = true;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                // A listener takes over fully, so the dialog stays open unless the listener
                // dismisses it.
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}
