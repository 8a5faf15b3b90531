/*
 * Removes a container. Callbacks receive a DeleteContainerSession, and the result type is Void.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ReadDeviceInfoUseCaseContract extends ResultCallback<DeleteContainerSession> {
    Void removeContainer(DeleteContainerParam param) throws CISSException;
}
