package com.mirovel.sec.libciss.simkeylite;

/**
 * UI 获取pin码的实现
 */
public interface GetPin {

    /**
     * pin 错误类型，当pin错误时，sdk会重新调用 {@link GetPin#getPin(String, int, int)} 接口 ,errorType 表示pin 码的错误类型，
     * 可用于ui 显示，通过retryCount 可以让用户获取剩余的重试次数。
     */
    interface PinErrorType {
        //默认
        int NONE = 0;
        //pin 码错误
        int PIN_ERROR = 1;
        //pin 码已锁死
        int PIN_LOCKED = 2;
    }

    /**
     *
     * 如果SDK在获取Pin时遇到Pin错误，以下两种情况都会回调:
     * 1. PIN码已锁死
     * 2. PIN码输出错误
     * SDK会把错误类型以及剩余的重试次数告诉应用，供UI提示。
     * <p>
     * 例如：输入错误的PIN码回来重试时，应用UI可以提示：
     * i:{@code SIMKEY密码错误3次，若5次输错，密钥将被销毁}。
     *</p>
     * 或者提示{@code SIMKEY重新重置后才能使用}
     * @param pinName pin码名字。pin码字符串可以从输入框获取，也可以提前把应用预置的pin码传回来。
     * @param errorType 错误类型，可用于ui 显示
     * @param retryCount 剩余的重试次数，可用于ui 显示
     * @return pin码
     */
    String getPin(String pinName, int errorType, int retryCount);
}
