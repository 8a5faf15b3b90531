/*
 * Builder for an app-styled dialog with an optional title, message, added custom view and up to
 * two buttons. The call order is fixed: construct, call builder() to inflate and hide every part,
 * chain setters that fill texts and record show flags, then call show(). show() turns the flags
 * into visibility in setLayout and displays the dialog. The dialog is 85% of the screen width
 * unless setWith makes it full width.
 */
package com.telvivo.yzw.ui.widget.sweet_alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class CommonAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private FrameLayout showLayoutAdd;
    private TextView txt_title;
    private TextView txt_msg;
    private View img_line;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private View line, lineOne;
    private View btn_view;

    /**
     * Only stores the context and default display, whose width builder() and setWith use. No view
     * exists until builder() runs.
     */
    public CommonAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every other method uses fields assigned here, so builder() must come first, or they throw a
     * NullPointerException. The title, message, both buttons and the divider between the buttons
     * all start hidden. For a 1080-pixel-wide display, the background is 918 pixels wide.
     */
    public CommonAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_layout, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.title_choices);
        lineOne = view.findViewById(R.id.line1);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.content_txt);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.left_btn);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.right_btn);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        line = view.findViewById(R.id.dialog_line);
        btn_view = view.findViewById(R.id.btn_view);
        //新增的layout
        showLayoutAdd = (FrameLayout) view.findViewById(R.id.fLayout_dialog_add);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.alert_dialog);
        // By default, a touch outside the dialog closes it. Callers that need otherwise change
        // this on getDialog().
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Each call adds another child to the same frame, so repeated calls stack views instead of
     * replacing them.
     */
    public CommonAlertDialog setView(View view) {
        showLayoutAdd.addView(view);
        return this;
    }

    /**
     * An empty title is replaced by a placeholder word. The title only becomes visible once show()
     * runs setLayout.
     */
    public CommonAlertDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    //标题不显示
    public CommonAlertDialog setTitleGone() {
        // lineOne is hidden here and nothing else in the class shows it again, even if setTitle is
        // called later.
        showTitle = false;
        lineOne.setVisibility(View.GONE);
        txt_title.setVisibility(View.GONE);
        return this;
    }

    /**
     * Changes where the dialog window sits, for example at the bottom. It needs builder() to have
     * created the dialog.
     */
    public CommonAlertDialog setGravity(int gravity) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(gravity);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        return this;
    }

    /**
     * Removes the decor padding and makes both the window and the background match the full
     * display width, replacing the 85% width set in builder().
     */
    public CommonAlertDialog setWith() {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * An empty message is replaced by a placeholder word. The message becomes visible in
     * setLayout.
     */
    public CommonAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public CommonAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The listener must be non-null, because the click calls it and only then dismisses the
     * dialog. The button is shown in setLayout.
     */
    public CommonAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Behaves like setPositiveButton for the left button. The listener must be non-null, runs
     * first, and the dialog is dismissed after it.
     */
    public CommonAlertDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Turns the recorded flags into visibility just before the dialog is shown. With neither title
     * nor message, the title stays hidden.
     */
    private void setLayout() {

        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.GONE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // With no button set, the positive button stays hidden. It only gets a plain dismiss
        // listener.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.GONE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The vertical divider between the buttons is shown only when both buttons are present. A
        // single button leaves it hidden.
        if (showPosBtn && showNegBtn) {
            btn_view.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_view.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            btn_view.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
        }


    }

    //点击两个按钮都无用时需要隐藏
    public CommonAlertDialog hideButton() {
        // setLayout runs later in show() and turns btn_view and line back on when any button was
        // set. This call therefore only keeps them hidden for a dialog with no buttons.
        btn_view.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        return this;
    }

    /**
     * Visibility is applied here, so setter calls made after show() change texts but not which
     * parts are visible.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    public void cancle() {
        dialog.dismiss();
    }
}
