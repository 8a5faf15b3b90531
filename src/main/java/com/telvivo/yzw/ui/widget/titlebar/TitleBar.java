/*
 * Title bar view that inflates its own layout, configures it from TitleBar XML attributes in the
 * constructor and offers setters for later changes. Right-side text and images become visible when
 * they are given content. The right text and the second image can get click listeners.
 * setRightFunctionEnable enables or disables all right-side views together.
 */
package com.telvivo.yzw.ui.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

/**
 * 标题栏：左边返回(back_tv，默认关闭所在Activity)、中间标题(title_tv)、右边文字与两个图标。
 * 布局属性见attrs_shared.xml的TitleBar
 */
public class TitleBar extends RelativeLayout {

    private TextView mBackText;
    private TextView mTitleText;
    private TextView mRightText;
    private ImageView mRightImage1;
    private ImageView mRightImage2;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mBackText = findViewById(R.id.back_tv);
        mTitleText = findViewById(R.id.title_tv);
        mRightText = findViewById(R.id.right_function_text_1);
        mRightImage1 = findViewById(R.id.right_function_image_1);
        mRightImage2 = findViewById(R.id.right_function_image_2);
        ImageView leftImage = findViewById(R.id.left_function_image_1);

        // With the one-argument constructor attrs is null, and every lookup below returns its
        // default: no title, back shown, no images.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(a.getString(R.styleable.TitleBar_titleText));
        // Back text and right text are only set when the attribute is present; otherwise the
        // inflated text is kept.
        if (a.hasValue(R.styleable.TitleBar_backText)) {
            setBackText(a.getString(R.styleable.TitleBar_backText));
        }
        // Back is shown by default, and only an explicit false hides it.
        if (!a.getBoolean(R.styleable.TitleBar_showBack, true)) {
            mBackText.setVisibility(View.GONE);
        }
        if (a.hasValue(R.styleable.TitleBar_rightText)) {
            setRightText(a.getString(R.styleable.TitleBar_rightText));
        }
        // A resource id of 0 means the attribute is absent. The setters ignore it and leave the
        // image views as inflated.
        setRightImage1(a.getResourceId(R.styleable.TitleBar_rightImage1, 0));
        setRightImage2(a.getResourceId(R.styleable.TitleBar_rightImage2, 0));
        int leftImageRes = a.getResourceId(R.styleable.TitleBar_leftImage1, 0);
        if (leftImageRes != 0) {
            leftImage.setImageResource(leftImageRes);
            leftImage.setVisibility(View.VISIBLE);
        }
        // The TypedArray must be recycled once reading is done, and it cannot be read after this
        // point.
        a.recycle();

        mBackText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context, such as an application context, the back click does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setBackText(String text) {
        mBackText.setText(text);
    }

    /**
     * 标题栏背景色
     */
    public void setBackColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * 设置背景色并显示标题栏
     */
    public void setBackColorVisible(int color) {
        setBackgroundColor(color);
        setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        // Setting text always shows the view, even for empty text, and nothing in this class hides
        // it again.
        mRightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    public void setRightImage1(int resId) {
        // A zero id is ignored rather than hiding an image that is already shown.
        if (resId != 0) {
            mRightImage1.setImageResource(resId);
            mRightImage1.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImage2(int resId) {
        if (resId != 0) {
            mRightImage2.setImageResource(resId);
            mRightImage2.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImage2ClickListener(OnClickListener listener) {
        mRightImage2.setOnClickListener(listener);
    }

    /**
     * 右边的文字与图标是否可点，不可点时半透明
     */
    public void setRightFunctionEnable(boolean enable) {
        // mRightImage1 has no click setter here, but it is still disabled and dimmed together with
        // the others.
        View[] views = {mRightText, mRightImage1, mRightImage2};
        for (View view : views) {
            view.setEnabled(enable);
            // Half alpha is the only visual cue: false gives all three views an alpha of 0.5, and
            // true restores 1.
            view.setAlpha(enable ? 1f : 0.5f);
        }
    }
}
