/*
 * Static methods that take a holder; the default PIN pad click listeners in this package call them
 * to get its Listener and StringBuilder, append a digit and redraw the dots.
 */
package com.mirovel.sec.libciss.mirovel.style;

import galvivex.Listener;

/**
 * 数字键盘点击监听使用的访问方法
 */
class VerifyPinStyleDefaultAccess {

    static Listener getListener(VerifyPinStyleDefaultAccess holder) {
        throw null;
    }

    static void appendDigit(VerifyPinStyleDefaultAccess holder, int digit) {
        throw null;
    }

    static StringBuilder getPinBuffer(VerifyPinStyleDefaultAccess holder) {
        throw null;
    }

    static void refreshDots(VerifyPinStyleDefaultAccess holder) {
        throw null;
    }

}
