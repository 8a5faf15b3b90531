/*
 * Builds and shows a custom alert dialog from an inflated layout, in a fluent style where every
 * setter returns the same instance. builder() must run first, because it inflates the views and
 * creates the Dialog that every other method uses. The title, message and button setters only fill
 * in text and raise a flag. setLayout() turns those flags into visibility when show() runs, so the
 * setters may be called in any order before show(). A button click runs the caller's listener and
 * then dismisses the dialog.
 */
package us.zoom.iflymeeting.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.zoom.iflymeeting.R;

public class ZoomCommonAlertDialog {
    /**
     * Default display of the window manager, read once in the constructor; its width sizes the
     * dialog card.
     */
    private Display display;
    private Dialog dialog;
    private Context context;

    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private View img_line;
    private View line;
    private View lineOne;
    private View btn_view;
    private FrameLayout showLayoutAdd;
    private LinearLayout lLayout_bg;

    /**
     * Each flag records that the matching setter ran. setLayout() reads them in show() to decide
     * which views become visible, so a setter called after show() changes text but not visibility.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public ZoomCommonAlertDialog(Context context) {
        this.context = context;
        display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Inflates the layout, looks up each view and hides the title, the message, both buttons and
     * the divider between the buttons. It then wraps the view in a Dialog that closes on an
     * outside tap.
     */
    public ZoomCommonAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.zoom_dialog_layout, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.title_choices);
        lineOne = view.findViewById(R.id.line1);
        // Hidden here so that only the parts whose setter runs are shown later.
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
        showLayoutAdd = (FrameLayout) view.findViewById(R.id.fLayout_dialog_add);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // After the content is set, the card width is fixed at 85% of the display width and the
        // height wraps the content; for example, a 1080 px display gives (int)(1080 * 0.85) = 918
        // px.
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ZoomCommonAlertDialog setView(View view) {
        // Adds the view as another child of the frame, so each call adds one more and earlier
        // views stay.
        showLayoutAdd.addView(view);
        return this;
    }

    public ZoomCommonAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title falls back to a built-in placeholder; any other value, null included,
        // goes to setText as it is.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * Also hides the divider under the title, which no other method touches. Setting showTitle to
     * false keeps show() from making the title visible again.
     */
    public ZoomCommonAlertDialog setTitleGone() {
        showTitle = false;
        lineOne.setVisibility(View.GONE);
        txt_title.setVisibility(View.GONE);
        return this;
    }

    public ZoomCommonAlertDialog setGravity(int gravity) {
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // Writes the attributes back so the window applies the new gravity.
        window.setAttributes(window.getAttributes());

        return this;
    }

    /**
     * Stretches the dialog across the screen by removing the decor padding and setting the window
     * width to MATCH_PARENT. It also sets the card width to the full display width in place of the
     * 85% set in builder().
     */
    public ZoomCommonAlertDialog setWith() {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ZoomCommonAlertDialog setMsg(String msg) {
        showMsg = true;
        // Follows the same empty-string placeholder rule as the title.
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }


    public ZoomCommonAlertDialog setCancelable(boolean cancel) {
        // With false, neither the back key nor an outside tap closes the dialog, so only a button
        // or cancle() does.
        dialog.setCancelable(cancel);
        return this;
    }

    public ZoomCommonAlertDialog setPositiveButton(String text,
                                                   final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        // The listener runs before dismiss, so it still sees the dialog open. The listener is
        // called without a null check, so it must not be null.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public ZoomCommonAlertDialog setNegativeButton(String text,
                                                   final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        // Follows the same order as the positive button: the caller's listener first, then
        // dismiss.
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
     * Called only from show(), and it only makes views visible, except for the title when neither
     * a title nor a message was set. The button row and its divider appear when at least one
     * button was set. The divider between the two buttons appears only when both were set.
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

        // With no buttons requested, the positive button gets default text and a dismiss-only
        // listener but stays hidden.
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

    /**
     * Hides the button row and its divider. show() makes them visible again whenever a button was
     * set, so this lasts only for a dialog with no buttons.
     */
    public ZoomCommonAlertDialog hideButton() {
        btn_view.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return this;
    }

    public void show() {
        // Visibility has to be resolved before the dialog appears, so setLayout() runs first.
        setLayout();
        dialog.show();
    }

    public void cancle() {
        // Dismisses directly, so an OnCancelListener set through getDialog() does not run, but an
        // OnDismissListener does.
        dialog.dismiss();
    }
}
