package com.common.bluetooth;

/**
 * 发送蓝牙数据后，回调函数
 *
 */

public interface OnBluetoothDataSendFinished {

    /**
     * 发送结果
     * @param success
     */
    void onSendDataFinished(boolean success);
}
