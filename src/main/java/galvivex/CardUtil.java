/*
 * Reads the status word from the last four characters of a card response string, and treats only
 * 9000 as success.
 */
package galvivex;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 卡工具
 */
public class CardUtil {
    /**
     * 响应状态字 9000为正确,异常抛出错误信息.
     * 内部使用<code>返回结果</code>不能为空,且长度大于等于4
     *
     * @param response 返回结果
     * @throws MiroVelCardException 卡操作异常
     */
    public static void checkStatusWord(String response) throws MiroVelCardException {
        // A null or empty response, or one shorter than four characters, fails with code 500001
        // before any status check.
        if (ParamsEmptyChecker.isEmpty(response) || response.length() < 4) {
            throw new MiroVelCardException(500001, "入参不能为空");
        }
        String statusWord = response.substring(response.length() - 4);
        // Any other status word, for example 6A80 from a response ending in 6A80, is thrown along
        // with its looked-up message.
        if (!CardUtil.isSuccessStatus(statusWord)) {
            throw new MiroVelCardException(statusWord, ErrorMessages.getMessage(statusWord));
        }
    }

    public static boolean isSuccessStatus(String response) {
        // Both a non-9000 word and a response too short to hold one give false, because a short
        // input yields an empty status word.
        String statusWord = getStatusWord(response);
        if ("9000".equals(statusWord)) {
            return true;
        }
        return false;
    }

    /**
     * 获取状态字
     *
     * @param response 数据
     * @return 状态字
     */
    public static String getStatusWord(String response) {
        if (!ParamsEmptyChecker.isEmpty(response) && response.length() >= 4) {
            return response.substring(response.length() - 4);
        }
        return "";
    }

    /**
     * 删除状态字
     *
     * @param response 数据
     * @return 去除了状态字的数据
     */
    public static String stripStatusWord(String response) {
        if (!ParamsEmptyChecker.isEmpty(response) && response.length() >= 4) {
            return response.substring(0, response.length() - 4);
        }
        return "";
    }
}
