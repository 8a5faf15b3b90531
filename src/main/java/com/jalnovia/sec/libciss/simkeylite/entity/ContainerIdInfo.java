/*
 * Mutable holder for one container's uDunId, containerId and algFlag, with key-pair flags that
 * start false.
 */
package com.jalnovia.sec.libciss.simkeylite.entity;

public class ContainerIdInfo {

    public String uDunId;
    public String containerId;
    public int algFlag;
    public boolean hasSignKeypair = false;
    public boolean hasEncKeypair = false;



    @Override
    public String toString() {
        return "uDunId:"+uDunId+",containerID:"+containerId+",algFlag:"+algFlag+",hasSignKeypair:"+hasSignKeypair+",hasEncKeypair:"+hasEncKeypair;
    }
}
