/*
 * Groups flag constants in nested interfaces, so callers write names such as
 * CissInterConst.IsNeedPin.NEED_PIN. IsNeedToSign uses the strings "0" and "1", while the other
 * groups use ints.
 */
package com.jalnovia.sec.libciss.ciss.utils;

public class CissInterConst {

    /**
     * 是否需要先做hash
     */
    public interface IsNeedHah {
        public final static int NEED_HASH = 1;
        public final static int NO_NEED_HASH = 0;
    }

    /**
     * 是否需要验证PIN
     */
    public interface IsNeedPin {
        public final static int NO_PIN = 0;
        public final static int NEED_PIN = 1;
    }

    /**
     * 是否需要发送签名值
     */
    public interface IsNeedToSign {
        public final static String NO_NEED_SIGN = "0";
        public final static String NEED_SIGN = "1";
    }

    /**
     * 是否需要RSA解密
     */
    public interface DecryptStatus {
        /**
         * DecryptStatus runs from 1 to 3, so 0 is not one of its values.
         */
        public final static int NO_ENCRYPT_CERT = 1;
        public final static int NO_NEDD_DECRYPT = 2;
        public final static int NEED_TO_DECRYPT = 3;
    }

}
