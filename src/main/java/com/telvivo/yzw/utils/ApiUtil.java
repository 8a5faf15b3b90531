/*
 * Static UI helpers. They read the status bar height, check whether notifications are enabled, and
 * colour or restyle every occurrence of a substring in a TextView.
 */
package com.telvivo.yzw.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

/**
 * 界面相关工具
 */
public class ApiUtil {

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimension by name and returns 0 when the resource does not exist.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * text中所有specifiedText用color显示
     */
    public static void setSpecifiedTextsColor(TextView textView, String text, String specifiedText, int color) {
        SpannableString span = new SpannableString(text);
        // With an empty text or an empty substring, the TextView still receives the text without
        // spans.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(specifiedText)) {
            int start = text.indexOf(specifiedText);
            while (start >= 0) {
                // Each match needs its own span object, because setting the same span again moves
                // it instead of adding a second range.
                span.setSpan(new ForegroundColorSpan(color), start, start + specifiedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the previous match, so matches never overlap: in
                // "aaaa", "aa" is coloured at 0 and at 2.
                start = text.indexOf(specifiedText, start + specifiedText.length());
            }
        }
        textView.setText(span);
    }

    /**
     * text中所有specifiedText用style显示
     */
    public static void setSpecifiedTextsSize(Context context, TextView textView, String text, String specifiedText, int style) {
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(specifiedText)) {
            int start = text.indexOf(specifiedText);
            while (start >= 0) {
                span.setSpan(new TextAppearanceSpan(context, style), start, start + specifiedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Same non-overlapping search as in setSpecifiedTextsColor, applying the text
                // appearance style instead of a colour.
                start = text.indexOf(specifiedText, start + specifiedText.length());
            }
        }
        textView.setText(span);
    }
}
