/*
 * Declares a single callback that takes the card's UKInfo and the secure-channel setup result, and
 * returns a ModifyKeyApdu that the implementer supplies.
 */
package com.mirovel.sec.libciss.simkeylite;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

/**
 * 方式一的实体回调，当SDK认为要修改key的时候自动回调此方法。
 * <p>
 * <p>传入参数是sdk跟SimKey通道建立成功的结果，这个结果标识当前SDK已经跟SimKey主板建立了安全通道，
 * 应用则向云端获取key。如果返回null则跳过不执行。</p>
 */
public interface ActivateCard1Entity {
    ModifyKeyApdu modify(UKInfo ukInfo, BuildSecChannelInitResult result);
}
