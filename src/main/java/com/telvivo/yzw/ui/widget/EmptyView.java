/*
 * Shows an empty-state placeholder: a label and an icon inflated into this LinearLayout,
 * initialised from the emptyLabel and emptyIcon XML attributes. All three constructors funnel into
 * initView, which copies the attributes out before inflating, so the child views exist once
 * construction ends; setLabel and setIcon later replace what the attributes set.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.telvivo.yzw.R;

public class EmptyView extends LinearLayout {

    private AppCompatTextView mText;
    private AppCompatImageView mIcon;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        String label = typedArray.getString(R.styleable.EmptyView_emptyLabel);
        // A resource id of 0 means the attribute was absent, and the icon then keeps whatever the
        // layout gives it.
        int icon = typedArray.getResourceId(R.styleable.EmptyView_emptyIcon, 0);
        typedArray.recycle();

        // With attachToRoot true the inflated children are added to this view and the returned
        // view is this EmptyView, so the lookups below search its children.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.common_layout_empty_view, this, true);
        mText = (AppCompatTextView) emptyView.findViewById(R.id.common_label_emptyview);
        // A missing or empty label hides the text view. setLabel shows it again for non-empty text.
        if(TextUtils.isEmpty(label)){
            mText.setVisibility(View.GONE);
        }else {
            mText.setVisibility(View.VISIBLE);
            mText.setText(label);
        }

        mIcon = (AppCompatImageView) emptyView.findViewById(R.id.common_icon_emptyview);
        if(icon!=0){
            mIcon.setImageResource(icon);
        }
    }

    public String getLabel() {
        // The text is trimmed, so a label " No data " reads back as "No data".
        return mText.getText().toString().trim();
    }

    public void setLabel(CharSequence label) {
        mText.setText(label);
        // Null or empty text hides the label, the same rule initView applies.
        mText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    public void setIcon(int icoresId) {
        mIcon.setImageResource(icoresId);
    }

}
