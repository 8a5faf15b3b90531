/*
 * Draws each day cell of a month grid for the calendar library, showing a day's check-in status as
 * a colored label, a filled circle or a gradient band under the day number. The status is read
 * from the day's lunar string, which serves as a key here. The constructor sets up one paint per
 * status, and onPreviewHook sizes the solar-term paint and the radius before drawing. onDrawText
 * then picks a branch from that key for every cell. The paints are fields shared by all cells, so
 * a branch that changes one affects later cells too.
 */
package com.telvivo.yzw.ui.activity.schedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DateUtils;

import java.util.Date;

public class SignCustomMonthView extends MonthView {

    private int mRadius;
    private Paint mTextPaint = new Paint();
    private Paint mSolarTermTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    protected Paint normalPaint = new Paint();
    protected Paint errorPaint = new Paint();
    protected Paint waitPaint = new Paint();
    protected Paint noPaint = new Paint();
    protected Paint buPaint = new Paint();
    protected Paint recPaint = new Paint();
    protected Paint continuePaint = new Paint();
    protected Paint mCirclePaint = new Paint();
    protected Paint mCircleTvPaint = new Paint();
    protected Paint ringPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    protected RectF mThumbRectF;
    protected RectF continueRectF;
    private float mSchemeBaseLine;
    private int mCircleRadius;
    private float mPointRadius;
    private int mPadding;

    static final int TEXT_SIZE = 12;

    public SignCustomMonthView(Context context) {
        super(context);
        // Sizes are given in dp and turned into pixels by dipToPx, so text scales with screen
        // density: for example 12 dp at density 3.0 becomes 36 px.
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffeaeaea);
        mCurrentDayPaint.setFakeBoldText(true);
        mCurrentDayPaint.setTextSize(dipToPx(context, TEXT_SIZE));
        //正常
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(0xff0075ff);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(dipToPx(context, TEXT_SIZE));
        //异常
        errorPaint.setAntiAlias(true);
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setColor(0xfffe0002);
        errorPaint.setTextAlign(Paint.Align.CENTER);
        errorPaint.setTextSize(dipToPx(context, TEXT_SIZE));
        //待打卡
        waitPaint.setAntiAlias(true);
        waitPaint.setStyle(Paint.Style.FILL);
        waitPaint.setColor(0xffffbc53);
        waitPaint.setTextAlign(Paint.Align.CENTER);
        waitPaint.setTextSize(dipToPx(context, TEXT_SIZE));
        //未打卡
        noPaint.setAntiAlias(true);
        noPaint.setStyle(Paint.Style.FILL);
        noPaint.setColor(0xff959595);
        noPaint.setTextAlign(Paint.Align.CENTER);
        noPaint.setTextSize(dipToPx(context, TEXT_SIZE));
        //补打卡
        buPaint.setAntiAlias(true);
        buPaint.setStyle(Paint.Style.FILL);
        buPaint.setColor(0xff9e03ff);
        buPaint.setTextAlign(Paint.Align.CENTER);
        buPaint.setTextSize(dipToPx(context, TEXT_SIZE));

        //圆形文字样式
        mCircleTvPaint.setAntiAlias(true);
        mCircleTvPaint.setStyle(Paint.Style.FILL);
        mCircleTvPaint.setColor(0xffffffff);

        mCircleTvPaint.setTextAlign(Paint.Align.CENTER);
        mCircleTvPaint.setTextSize(dipToPx(context, 14));

        continuePaint.setAntiAlias(true);
        continuePaint.setStyle(Paint.Style.FILL);

        recPaint.setAntiAlias(true);
        recPaint.setStyle(Paint.Style.FILL);
        recPaint.setColor(0xffefd6fe);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mCirclePaint.setColor(0xff10ee29);

        // mCurMonthTextPaint is inherited from MonthView, and onDrawText sets this same color
        // again on every call.
        mCurMonthTextPaint.setColor(0xff333333);

        mThumbRectF = new RectF();
        continueRectF = new RectF();

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        // These are pixel values taken from dp: 3 dp of padding and a 2 dp point radius.
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.BLUE);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        // BlurMaskFilter is not drawn under hardware acceleration, so the view switches to a
        // software layer before the filter is attached.
        setLayerType(LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
        mSchemeBasicPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void onPreviewHook() {
        // The solar-term text copies the lunar text size from the base class. The radius uses
        // integer division: with a smaller cell side of 110, 110 / 11 * 5 gives 50.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        int cx = mItemWidth / 2;
        int cy = mItemHeight / 2;

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // This only picks the point color: white for the selected day and a fixed color for any
        // other day.
        if (isSelected(calendar)) mPointPaint.setColor(Color.WHITE);
        else mPointPaint.setColor(0xffff9c00);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // cx and cy are the cell center in canvas coordinates. top lifts the day number by a sixth
        // of the cell height, so a 120 px tall cell at y gives top = y - 20.
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;

        final int top = y - mItemHeight / 6;

        boolean isInRange = calendar.isCurrentDay();
        long currentDate = new Date().getTime();
        long calendarDate = calendar.getTimeInMillis();
        Date endDate = DateUtils.getDateFromFormatString(ConstantsConfig.ENDYEAR + "-" + ConstantsConfig.ENDMONTH + "-" + ConstantsConfig.ENDDAY);

        // The colors are reset at the start of every cell because the paints are shared, and a
        // setting left by the base class or an earlier cell would otherwise carry over.
        mCurMonthTextPaint.setColor(0xff333333);
        mCurMonthLunarTextPaint.setColor(0xffcfcfcf);

        mSchemeTextPaint.setColor(0xff333333);
        mSchemeLunarTextPaint.setColor(0xffcfcfcf);

        mOtherMonthTextPaint.setColor(0xffE1E1E1);
        mOtherMonthLunarTextPaint.setColor(0xffE1E1E1);

        // A day with no status key shows only its day number.
        if (TextUtils.isEmpty(calendar.getLunar())) {
            canvas.drawText("", cx, mTextBaseLine + y + mItemHeight / 10, waitPaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
        } else {
            String lunar = calendar.getLunar();
            // Keys are matched exactly and are case sensitive. A non-empty key that matches no
            // branch draws nothing at all for that cell, not even the day number.
            if ("jl".equals(lunar)) {
                // The circle radius is a third of the smaller cell side plus 5 px, so a 90 by 120
                // cell gives 90 / 3 + 5 = 35. The center is raised by a sixth of the height so the
                // circle sits behind the raised day number.
                mCircleRadius = Math.min(mItemWidth, mItemHeight) / 3 + 5;
                canvas.drawCircle(cx, cy - mItemHeight / 6, mCircleRadius, mCirclePaint);

                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCircleTvPaint);
                // The icon is loaded from resources and resized on every draw. It is placed at cx
                // - 10, which is half of the first size passed to zoomImg, and below the center by
                // a fifth of the cell height.
                Bitmap bit = CommUtils.drawableToBitmap(YzwApplication.getInstance().getResources().getDrawable(R.mipmap.sigh_health_clock));
                Bitmap result = CommUtils.zoomImg(bit, 20, 21);
                canvas.drawBitmap(result, cx - 10, cy + mItemHeight / 5, ringPaint);

            } else if ("lx".equals(lunar)) {

                // The band runs from the top of the cell to cy + h/3 - h/20. For h = 120 that is y
                // + 60 + 40 - 6 = y + 94, and the gradient runs vertically over the same span.
                LinearGradient shader = new LinearGradient(x, y, x, cy + mItemHeight / 3 - mItemHeight / 20, new int[]{0x0ff8d6fa, 0xffe4f2ff}, null, Shader.TileMode.REPEAT);
                continueRectF.set(x, y, x + mItemWidth, cy + mItemHeight / 3 - mItemHeight / 20);
                continuePaint.setShader(shader);
                // With both corner radii at 0, this draws a plain rectangle.
                canvas.drawRoundRect(continueRectF, 0, 0, continuePaint);

                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
                // Days in a consecutive run are also labeled with the normal-status text.
                canvas.drawText("正常", cx, mTextBaseLine + y + mItemHeight / 10, normalPaint);

            } else if ("normal".equals(lunar)) {
                //正常
                canvas.drawText("正常", cx, mTextBaseLine + y + mItemHeight / 10, normalPaint);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
            } else if ("error".equals(lunar)) {
                canvas.drawText("异常", cx, mTextBaseLine + y + mItemHeight / 10, errorPaint);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
            } else if ("bu".equals(lunar)) {
                //补打卡
                canvas.drawText("补打卡", cx, mTextBaseLine + y + mItemHeight / 10, buPaint);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
            } else if ("wei".equals(lunar)) {
                //打卡
                if (calendar.isCurrentDay()) {
                    canvas.drawText("待打卡", cx, mTextBaseLine + y + mItemHeight / 10, waitPaint);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
                } else {
                    canvas.drawText("未打卡", cx, mTextBaseLine + y + mItemHeight / 10, noPaint);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
                }
            } else if ("weibu".equals(lunar)) {
                // This branch labels days the same way as "wei", but past or future days also get
                // a small icon.
                if (calendar.isCurrentDay()) {
                    canvas.drawText("待打卡", cx, mTextBaseLine + y + mItemHeight / 10, waitPaint);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
                } else {
                    canvas.drawText("未打卡", cx, mTextBaseLine + y + mItemHeight / 10, noPaint);
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
                    Bitmap bit = CommUtils.drawableToBitmap(YzwApplication.getInstance().getResources().getDrawable(R.mipmap.icon_bu));
                    Bitmap result = CommUtils.zoomImg(bit, 39, 24);
                    // The icon is anchored right of center by a seventh of the width and down from
                    // the cell top by an eleventh of the height.
                    canvas.drawBitmap(result, cx + mItemWidth / 7, y + mItemHeight / 11, ringPaint);
                }
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 8 dp at density 2.75 gives 22.0
     * + 0.5, which truncates to 22.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
