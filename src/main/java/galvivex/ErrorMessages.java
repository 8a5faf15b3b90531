/*
 * Maps status-word strings such as "6A82" and local codes such as "9991" to Chinese user messages,
 * with a computed message for retry-counter codes and a fixed fallback for anything else.
 */
package galvivex;

import java.util.HashMap;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ErrorMessages {

    private static HashMap<String, String> messages = new HashMap<>();

    static {
        messages.put("1000", "参数为空!");
        messages.put("1001", "用户取消或超时!");
        messages.put("1002", "已签名值长度错误,正确范围[64-128]!");
        messages.put("9000", "命令执行成功!");
        messages.put("6700", "长度错误!");

        messages.put("6981", "文件类型不匹配!");
        messages.put("6982", "安全条件不满足!");
        messages.put("6984", "未取随机数!");
        messages.put("6985", "使用条件不满足!");
        messages.put("6987", "PIN为默认值!");
        messages.put("6988", "PIN验证出错次数超限PIN锁定!");
        messages.put("6999", "SIMKEY未激活!");
        messages.put("6A80", "数据结构不正确!");
        messages.put("6A81", "不支持此功能(无MF或卡片已锁定)!");
        messages.put("6A82", "文件未找到!");
        messages.put("6A83", "找不到密钥或记录!");
        messages.put("6A84", "空间不足!");
        messages.put("6A86", "P1P2错误!");
        messages.put("6B00", "参数错误(偏移地址大于或等于文件空间)!");
        messages.put("6E01", "命令顺序无效!");
        messages.put("6E02", "无安全环境或安全环境无效!");
        messages.put("6E03", "验证签名未通过!");
        messages.put("6F00", "GP平台错误, 空间不足");
        messages.put("6D00", "指令不支持");


        // This second put of 9000 replaces the earlier entry with identical text, so the map keeps
        // a single entry for it.
        messages.put("9000", "命令执行成功!");
        messages.put("9991", "连接SIM卡失败!");
        messages.put("9992", "未扫描到SIM卡蓝牙设备,请重试或检查是否插卡!");
        messages.put("9996", "业务异常");
        messages.put("9997", "命令执行失败");
        messages.put("9998", "命令执行超时");
        messages.put("9999", "命令执行异常");
    }


    /**
     * The exact, case-sensitive lookup runs first; only a miss reaches the 63C prefix test, which
     * ignores case, so "63c2" and "63C2" both yield a message reporting 2 remaining attempts. A
     * miss with fewer than three characters throws StringIndexOutOfBoundsException from substring.
     */
    public static String getMessage(String code) {
        String msg = messages.get(code);
        if (!ParamsEmptyChecker.isEmpty(msg)) {
            return msg;
        }

        if ("63C".equalsIgnoreCase(code.substring(0, 3))) {
            return "剩余尝试次数" + code.substring(3) + "次!";
        }

        return "未定义错误码!";
    }


}
