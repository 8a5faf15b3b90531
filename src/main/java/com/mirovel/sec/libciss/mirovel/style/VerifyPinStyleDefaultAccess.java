package com.mirovel.sec.libciss.mirovel.style;

import galvivex.Listener;

/**
 * 数字键盘点击监听使用的访问方法
 */
class VerifyPinStyleDefaultAccess {

    /**
     * Listener lookup used by the click handlers, which check it for null before use.
     */
    static Listener access$12300(VerifyPinStyleDefaultAccess holder) {
        throw null;
    }

    static void access$12400(VerifyPinStyleDefaultAccess holder, int digit) {
        throw null;
    }

    static StringBuilder access$12700(VerifyPinStyleDefaultAccess holder) {
        throw null;
    }

    static void access$13700(VerifyPinStyleDefaultAccess holder) {
        throw null;
    }

}
