/*
 * Static lookup from integer error codes to Chinese user messages, filled once in the static
 * initializer. getErrorMessage returns the registered text for a code, or an empty string for any
 * code not in the table.
 */
package galvivex;

import android.util.SparseArray;

// 错误码定义
public final class ErrorMessageTable {
    /**
     * Keys are the int codes themselves, grouped in the 300xxx, 500xxx and 700xxx ranges; 700005
     * is not registered.
     */
    private static SparseArray<String> errorMessages = new SparseArray<>();
    static {
        errorMessages.put(700001, "用户取消输入");
        errorMessages.put(700002, "PIN不正确");
        errorMessages.put(700003, "PIN已锁定");
        errorMessages.put(700004, "PIN长度错误");
        errorMessages.put(700006, "PIN设置错误,请重试");

        errorMessages.put(500007, "网络超时");
        errorMessages.put(500010, "非对称算法标示符错误");
        errorMessages.put(500011, "对称算法标示符错误");
        errorMessages.put(500012, "哈希算法标示符错误");
        errorMessages.put(500013, "哈希算法与非对称算法不匹配");

        errorMessages.put(300005, "卡片未激活");
        errorMessages.put(700007, "要执行的指令为空");
        errorMessages.put(300006, "序列号读取失败");
        errorMessages.put(300007, "TAG读取失败");
        errorMessages.put(300008, "不支持激活指令");

    }

    public static String getErrorMessage(int errCode) {
        // Example: getErrorMessage(700005) returns "" rather than null, because that code was
        // never put.
        return errorMessages.get(errCode, "");
    }
}
