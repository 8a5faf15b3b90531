/*
 * Masks the middle digits of a mobile number for display.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.format;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class TextUtils {

    /**
     * 把给定手机号码掩码化
     *
     * @param mobile 手机号码
     * @return 返回的脱敏手机号码
     */
    public static String getMaskedMobileNumber(String mobile) {
        StringBuilder sb = new StringBuilder();
        if (!ParamsEmptyChecker.isEmpty(mobile)) {
            // Numbers of ten characters or fewer are returned unchanged, and input the checker
            // treats as empty gives an empty string.
            if (mobile.length() > 10) {
                for (int i = 0; i < mobile.length(); i++) {
                    char c = mobile.charAt(i);
                    // A space goes before positions 3 and 7, and positions 3 to 6 become
                    // asterisks, so 13812345678 becomes "138 **** 5678".
                    if (i == 3 || i == 7) {
                        sb.append(" ");
                    }
                    if (i >= 3 && i < 7) {
                        sb.append("*");
                        continue;
                    } else {
                        sb.append(c);
                    }
                }
                mobile = sb.toString();
            }
            return mobile;
        }
        return "";
    }
}
