/*
 * Declares a single callback with the same inputs as the first activation variant, but the
 * implementer returns a ModifySerialNumberApdu instead of a key-modification APDU.
 */
package com.mirovel.sec.libciss.simkeylite;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

/**
 * 方式二的实体回调，当SDK认为要修改key的时候自动回调此方法。
 * <p>
 * <p>传入参数是sdk通道建立成功的初始化因子，这个因子是这个设备的唯一的标识，
 * 应用则向云端获取key（不一定非要用这个因子，只要是当前设备的唯一的标识就可以，比如用手机的
 * imei号也可以）。如果返回null则跳过不执行。</p>
 */
public interface ActivateCard2Entity {
    ModifySerialNumberApdu modify(UKInfo ukInfo, BuildSecChannelInitResult result);
}
