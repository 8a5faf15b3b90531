/*
 * Static shortcuts that build, show and return a ZoomCommonAlertDialog in one call, one with two
 * buttons and one with a single positive button. Both make the dialog non-cancelable, so it closes
 * only through a button or through cancle() on the returned object.
 */
package us.zoom.iflymeeting.utils;

import android.content.Context;
import android.view.View;

import us.zoom.iflymeeting.ui.ZoomCommonAlertDialog;

/**
 *  一些静态方法
 */
public class ZoomUtils {


    // 显示alertDialog
    public static ZoomCommonAlertDialog  showAlertDialog(
            Context context,
            String title,
            String msg,
            String negativeText,
            View.OnClickListener negtiveClick,
            String positiveText,
            View.OnClickListener positiveClick) {

        // Every setter returns the same instance, so dialog and the chained result are one object.
        // An empty title, message or button text gets the dialog's placeholder, and both listeners
        // must be non-null.
        ZoomCommonAlertDialog dialog =new ZoomCommonAlertDialog(context) ;
        ZoomCommonAlertDialog zoomCommonAlertDialog =  dialog.builder()
                .setCancelable(false)//设置空白不可点击
                .setTitle(title)
                .setMsg(msg)
                .setNegativeButton(negativeText, negtiveClick )
                .setPositiveButton(positiveText, positiveClick) ;

                zoomCommonAlertDialog.show();
                return dialog ;

    }

    public static ZoomCommonAlertDialog showSingleDialog(
            Context context,String title,String msg,String positive,View.OnClickListener onClickListener){

        ZoomCommonAlertDialog dialog =new ZoomCommonAlertDialog(context) ;
        // With no negative button set, show() lays out the positive button alone.
        ZoomCommonAlertDialog zoomCommonAlertDialog =  dialog.builder()
                .setCancelable(false)//设置空白不可点击
                .setTitle(title)
                .setMsg(msg)
                .setPositiveButton(positive, onClickListener) ;

        zoomCommonAlertDialog.show();
        return dialog;
    }
}
