/*
 * Extends the common task parameters with an algorithm flag, a PC flag, a subject DN, a
 * certificate length and two repository handles.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

import cissnfc.v;
import cissnfc.w;

public class ApplyCerParam extends BaseParam{
    public int algFlag;//算法标识
    public String pcFlag;//PC标识
    public String subjectDn;
    public int cerLenth;//证书包长度
    public v ctPassCacheRespository;
    public w ctPassRemoteRespository;

}
