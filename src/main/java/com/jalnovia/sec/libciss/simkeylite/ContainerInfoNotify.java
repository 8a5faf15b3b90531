/*
 * Callbacks for an added uApp and an added or deleted container; deletion declares no checked
 * exception.
 */
package com.jalnovia.sec.libciss.simkeylite;

import cissskfjava.l5;

public interface ContainerInfoNotify {
    void onUAppAdded(String uDunId) throws l5;
    void onContainerAdded(String uDunId, String containerId) throws l5;
    void onContainerDeleted(String uDunId, String containerId);
}
