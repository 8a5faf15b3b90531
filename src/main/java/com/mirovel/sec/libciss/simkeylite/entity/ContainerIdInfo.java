/*
 * Plain record for one container: its id, an algorithm flag, whether signing and encryption key
 * pairs are present, and a uDunId, all joined by toString into a single comma-separated line.
 */
package com.mirovel.sec.libciss.simkeylite.entity;

public class ContainerIdInfo {
    /**
     * <pre>
     *  container id
     * </pre>
     */

    public String containerId;
    /**
     * 标识是RSA还是SM2的卡
     */
    public int algFlag;
    /**
     * <pre>
     *  容器中是否有签名密钥对
     * </pre>
     */
    public boolean hasSignKeypair = false;
    /**
     * <pre>
     *  容器中是否有加密密钥对
     * </pre>
     */
    public boolean hasEncKeypair = false;

    public String uDunId;

    @Override
    public String toString(){
        return "uDunId:" + uDunId + ",containerID:" + containerId + ",algFlag:" + algFlag + ",hasSignKeypair:" + hasSignKeypair + ",hasEncKeypair:" + hasEncKeypair;
    }
}
