/*
 * A plain TextView that also declares OnDragListencer, a one-method callback which this class
 * itself never calls.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读数角标
 */
public class DragPointView extends TextView {

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 角标被拖出清除时回调
     */
    public interface OnDragListencer {
        void onDragOut();
    }
}
