/*
 * Declares three callbacks that report a UApp or container being added, or a container being
 * deleted. The two add callbacks may throw CISSFailure, but the delete callback cannot.
 */
package com.mirovel.sec.libciss.simkeylite;

import galvivex.CISSFailure;

/**
 * 为了防止create、generate时发生异常导致缓存UApp名称、Container名称、AuType等信息到sp的信息无法同步，
 * 增加此接口。没有此接口，如果SimKey创建uapp或container成功，但是sp缓存信息的时候发生异常，
 * 此时SimKey无法彻底删除uapp和container
 */
public interface ContainerInfoNotify {
    void onUAppAdded(String uAppName) throws CISSFailure;
    void onContainerAdded(String uAppName, String containerContainer) throws CISSFailure;
    void onContainerDeleted(String uAppName, String containerContainer);
}
