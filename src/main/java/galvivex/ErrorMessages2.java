/*
 * Maps numeric result codes to Chinese user messages held in a static SparseArray that is filled
 * once when the class loads. getMessage returns the stored text, or a fixed fallback for codes
 * that are not present.
 */
package galvivex;

import android.util.SparseArray;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ErrorMessages2 {
    /**
     * SparseArray keeps int keys sorted, so the put order does not matter; 90051 is added before
     * 90041 here.
     */
    private static SparseArray<String> map = new SparseArray<>();

    static {
        map.put(90000, "成功");
        map.put(90001, "无法连接到SIM卡，请重试");
        map.put(90004, "无连接网络连接");
        map.put(90007, "无法获取您的手机号");
        map.put(90009, "证书关系获取失败");
        map.put(90010, "获取用户订购关系失败");
        map.put(90015, "对不起生成密钥对错误，请重试");
        map.put(90018, "对不起申请证书失败，请重试");
        map.put(90019, "对不起下载证书失败，请重试");
        map.put(90024, "对不起读取证书失败，请重试");
        map.put(90025, "对不起读取公钥失败，请重试");
        map.put(90031, "您传入了错误参数或者空参数");
        map.put(90033, "对不起，获取订单失败，请重试");
        map.put(90034, "对不起，获取证书组织信息失败，请重试");
        map.put(90037, "对不起，数据加密失败，请重试");
        map.put(90038, "对不起，下载签名证书失败，请重试");
        map.put(90039, "对不起，下载加密证书失败，请重试");
        map.put(90040, "删除盾失败");
        map.put(90051, "您没有权限调用这个接口");
        map.put(90041, "读取卡信息失败");
        map.put(90050, "不能运行在主线程中");
        map.put(90052, "续期失败，请重试");
        map.put(90053, "换证失败，请重试");
        map.put(90054, "sm2不支持p7");
        map.put(90055, "卡内手机号和您输入的手机号不匹配");
        map.put(90060, "OTP失败");
        map.put(91000, "未知错误");
    }

    /**
     * A missing code gives null from get, which the empty check turns into the fallback; for
     * example, 90002 returns "未定义错误码".
     */
    public static String getMessage(int code) {
        String msg = map.get(code);
        if (!ParamsEmptyChecker.isEmpty(msg)) {
            return msg;
        }
        return "未定义错误码";
    }
}
