/*
 * Draws the 27 index letters evenly down the view and maps the touch height to a letter. Each
 * change of letter is reported to the listener and highlighted until the finger lifts.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条
 */
public class SideBar extends View {

    /**
     * Static and public, so every SideBar shares this array and a change to it affects all of
     * them.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer cell height; for example, a 540 px view gives 20 px cells and 14 px text.
        int singleHeight = height / letters.length;
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float xPos = width / 2f - paint.measureText(letters[i]) / 2;
            // The text baseline sits on the bottom of cell i.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For example, y=100 in a 540 px view gives 100/540*27 = 5, the letter F.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            choose = -1;
            invalidate();
            return true;
        }
        // A finger dragged above or below the view yields an index outside 0..26, which is
        // ignored.
        if (index != choose && index >= 0 && index < letters.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
            }
            choose = index;
            invalidate();
        }
        // Returning true consumes every touch, so later moves keep arriving.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
