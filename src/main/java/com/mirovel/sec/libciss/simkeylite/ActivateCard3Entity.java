package com.mirovel.sec.libciss.simkeylite;

import com.mirovel.sec.libciss.card.entity.ActivateInit;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

/**
 * 方式三的实体回调，将卡的信息上传云端，同时将需要密钥信息返回给设备，
 * 保存在传入参数中间，设备从{@link ActivateInit}中取出然后执行SDK的激活操作
 */
public interface ActivateCard3Entity {

    /**
     * 激活卡，结果不为空则激活成功，否则失败
     * @param ukInfo 卡的基础信息
     * @param activateInit 包含密钥信息的激活因子，云端会传密钥信息给这个参数
     * @return 云端激活成功的返回
     */
    String activateCard(UKInfo ukInfo, ActivateInit activateInit);
}
