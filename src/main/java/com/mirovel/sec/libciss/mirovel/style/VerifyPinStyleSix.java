/*
 * Shows a six-digit PIN pad as an AlertDialog and reports the outcome through a Listener.
 * startReader first calls release to dismiss any dialog this instance still holds, then inflates
 * the layout and hands it to a ViewHolder. The ViewHolder keeps the typed digits in a
 * StringBuilder and checks one dot per digit; partitionMode chooses whether key values are
 * shuffled. The sixth digit sends the PIN through onMessage, and the close icon sends onStart. A
 * wrapping Listener calls release before forwarding either event, so the caller's listener runs
 * once the dialog has been dismissed.
 */
package com.mirovel.sec.libciss.mirovel.style;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovel.sec.libciss.R;

import java.util.ArrayList;
import java.util.List;

import galvivex.AppLog;
import galvivex.Listener;
import galvivex.ReaderController;

import tech.mirovel.dove.util.ArrayUtils;

/**
 * Keeps the shown dialog in one field, and startReader replaces it only after release has
 * dismissed and cleared the previous one.
 */
public class VerifyPinStyleSix implements ReaderController {
    private static final String TAG = "VerifyPinStyleSix";
    private Dialog dialog;

    /**
     * Does nothing when no dialog is held. A failed dismiss is logged, and the finally block
     * clears the field either way so the next startReader begins from null.
     */
    @Override
    public void release() {
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            AppLog.logException(TAG, e.getMessage(), e);
        } finally {
            dialog = null;
        }
    }

    /**
     * The context may be an Activity or not, and listener must be non-null because every path,
     * including failure, calls it. The title is shown on the dialog.
     */
    @Override
    public void startReader(Context activity, Listener listener, String title, boolean partitionMode) {
        AppLog.logDebug(TAG, "show, context:" + activity);
        try {
            // Dismisses a dialog left from an earlier call so this instance does not stack two PIN
            // pads.
            release();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.inputpc_dialog_six, null);
            builder.setView(view);
            dialog = builder.create();

            // A context that is not an Activity gives the dialog no activity window, so its window
            // is typed as an overlay: TYPE_APPLICATION_OVERLAY from API 26 (O) and
            // TYPE_SYSTEM_ALERT below it.
            if (!(activity instanceof Activity)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            // 隐藏对话框标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 弹出对话框时，不弹出系统键盘
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // The ViewHolder gets a wrapper instead of the caller's listener, so each event first
            // releases the dialog and then forwards the same call with the same PIN text.
            new ViewHolder(view, title, partitionMode).setListener(new Listener() {
                @Override
                public void onStart() {
                    release();
                    listener.onStart();
                }

                @Override
                public void onMessage(String msg) {
                    release();
                    listener.onMessage(msg);
                }
            });
            // Back presses and outside taps cannot close it, so it ends through the keypad's
            // events or an explicit call to release.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Throwable e) {
            AppLog.logError(TAG, "弹出输入框失败");
            AppLog.logException(TAG, e.getMessage(), e);
            // Any failure while building or showing the dialog is reported through onStart, the
            // same event the close icon sends, so the caller still receives a callback.
            listener.onStart();
        }
    }

    /**
     * Binds the inflated layout's views, owns the typed PIN and turns clicks into Listener events.
     * It holds no reference to the dialog itself.
     */
    private static class ViewHolder {
        private final ImageView closeIcon, docIcon0, docIcon1, docIcon2, docIcon3, docIcon4, docIcon5, docIcon6,
                docIcon7, okIcon, deleteIcon;
        private final ImageView numIcon0, numIcon1, numIcon2, numIcon3, numIcon4, numIcon5, numIcon6, numIcon7,
                numIcon8, numIcon9;
        /**
         * Holds dot views ivDoc0 to ivDoc5 in that order, so index i shows whether the (i+1)th
         * digit has been typed. Both refreshDots and setDotState index into it.
         */
        private final List<ImageView> dotIcons;
        private final TextView titleText;
        /**
         * Holds the typed digits as characters, and its length equals the number of checked dots.
         */
        private final StringBuilder pinBuffer = new StringBuilder();
        private final boolean shuffleKeys;
        /**
         * Stays null until setListener is called, and while it is null close clicks and submitPin
         * produce no event.
         */
        private Listener listener;

        public ViewHolder(View view, String title, boolean shuffleKeys) {
            dotIcons = new ArrayList<>();
            closeIcon = view.findViewById(R.id.ivClose);
            titleText = view.findViewById(R.id.tvTitle);

            docIcon0 = view.findViewById(R.id.ivDoc0);
            docIcon1 = view.findViewById(R.id.ivDoc1);
            docIcon2 = view.findViewById(R.id.ivDoc2);
            docIcon3 = view.findViewById(R.id.ivDoc3);
            docIcon4 = view.findViewById(R.id.ivDoc4);
            docIcon5 = view.findViewById(R.id.ivDoc5);
            docIcon6 = view.findViewById(R.id.ivDoc6);
            docIcon7 = view.findViewById(R.id.ivDoc7);
            numIcon0 = view.findViewById(R.id.ivNum0);
            numIcon1 = view.findViewById(R.id.ivNum1);
            numIcon2 = view.findViewById(R.id.ivNum2);
            numIcon3 = view.findViewById(R.id.ivNum3);
            numIcon4 = view.findViewById(R.id.ivNum4);
            numIcon5 = view.findViewById(R.id.ivNum5);
            numIcon6 = view.findViewById(R.id.ivNum6);
            numIcon7 = view.findViewById(R.id.ivNum7);
            numIcon8 = view.findViewById(R.id.ivNum8);
            numIcon9 = view.findViewById(R.id.ivNum9);
            okIcon = view.findViewById(R.id.ivOK);
            deleteIcon = view.findViewById(R.id.ivNumDel);
            titleText.setText(title);

            dotIcons.add(docIcon0);
            dotIcons.add(docIcon1);
            dotIcons.add(docIcon2);
            dotIcons.add(docIcon3);
            dotIcons.add(docIcon4);
            dotIcons.add(docIcon5);

            // pinBuffer is still empty here, so every dot is drawn unchecked.
            refreshDots();
            // Must be assigned before initButtons, which reads it to choose the key order.
            this.shuffleKeys = shuffleKeys;
            initButtons();
        }

        /**
         * Sends the whole buffer as one string. With no listener set nothing is sent, and the
         * buffer keeps its digits.
         */
        private void submitPin() {
            if (listener == null) return;
            String pin = pinBuffer.toString();
            listener.onMessage(pin);
        }

        /**
         * Adds one digit, checks the dot at the new last index and submits on reaching six. For
         * example, typing 1 through 6 checks dots 0 to 5, and the sixth append sends "123456".
         */
        private void appendDigit(int digit) {
            // 密码超出限制，不再响应键盘事件
            if (pinBuffer.length() <= 6) {
                pinBuffer.append(digit);
                setDotState(pinBuffer.length() - 1, true);
                if (pinBuffer.length() == 6) {
                    submitPin();
                }
            }
        }

        /**
         * Changes one dot's image and leaves the others alone, unlike refreshDots, which redraws
         * every dot from the buffer length.
         */
        private void setDotState(int index, boolean checked) {
            if (checked) {
                dotIcons.get(index).setImageResource(R.mipmap.default_input_6_checked);
            } else {
                dotIcons.get(index).setImageResource(R.mipmap.default_input_6_unchecked);
            }
        }

        /**
         * The digit is captured for each key, so the listener appends the value bound to that key,
         * not the key's position.
         */
        private void bindDigitClick(ImageView iv, final int digit) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendDigit(digit);
                }
            });
        }

        /**
         * The image is taken from digitIcons[digit], so a key's picture matches the digit it
         * appends in any position.
         */
        private void bindDigitIcon(ImageView iv, int digit, int[] digitIcons) {
            iv.setImageResource(digitIcons[digit]);
            bindDigitClick(iv, digit);
        }

        /**
         * Redraws every dot from the buffer length. With 3 digits typed, dots 0 to 2 are checked
         * and dots 3 to 5 unchecked.
         */
        private void refreshDots() {
            int pinLen = pinBuffer.length();
            int len = dotIcons.size();
            for (int i = 0; i < len; i++) {
                if (i < pinLen) {
                    dotIcons.get(i).setImageResource(R.mipmap.default_input_6_checked);
                } else {
                    dotIcons.get(i).setImageResource(R.mipmap.default_input_6_unchecked);
                }
            }
        }

        /**
         * 初始化按钮
         */
        private void initButtons() {
            // With a listener set, the close icon sends onStart, which the wrapper from
            // startReader turns into a dismissal followed by the caller's onStart.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });

            // digits maps a key slot to a value, and digitIcons maps a value to an image, so
            // digitIcons must stay in 0 to 9 order.
            int[] digits = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
            int[] digitIcons = {R.mipmap.xunfei_0, R.mipmap.xunfei_1, R.mipmap.xunfei_2, R.mipmap.xunfei_3,
                    R.mipmap.xunfei_4, R.mipmap.xunfei_5, R.mipmap.xunfei_6, R.mipmap.xunfei_7, R.mipmap.xunfei_8,
                    R.mipmap.xunfei_9};

            // When shuffleKeys is set, digits is passed to shuffleArray before binding, and the
            // keys then take their values from whatever order it leaves.
            if (shuffleKeys) {
                ArrayUtils.shuffleArray(digits);
            }

            // Slot i gets digits[i]. For example, if digits[0] were 7 after shuffling, numIcon0
            // would show the 7 image and append 7.
            bindDigitIcon(numIcon0, digits[0], digitIcons);
            bindDigitIcon(numIcon1, digits[1], digitIcons);
            bindDigitIcon(numIcon2, digits[2], digitIcons);
            bindDigitIcon(numIcon3, digits[3], digitIcons);
            bindDigitIcon(numIcon4, digits[4], digitIcons);
            bindDigitIcon(numIcon5, digits[5], digitIcons);
            bindDigitIcon(numIcon6, digits[6], digitIcons);
            bindDigitIcon(numIcon7, digits[7], digitIcons);
            bindDigitIcon(numIcon8, digits[8], digitIcons);
            bindDigitIcon(numIcon9, digits[9], digitIcons);

            // Ignores the click on an empty buffer and otherwise removes the last digit,
            // unchecking only that dot. The removed index equals the new length, so deleting from
            // "123" leaves "12" and unchecks dot 2.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pinBuffer.length() > 0) {
                        pinBuffer.deleteCharAt(pinBuffer.length() - 1);
                        setDotState(pinBuffer.length(), false);
                    }
                }
            });
        }

        /**
         * startReader calls this right after construction, and until then clicks on close and the
         * sixth digit send no event.
         */
        public void setListener(Listener listener) {
            this.listener = listener;
        }
    }
}
