/*
 * Receives a CardSessionConfig through onResult and runs a SymmetricKeyParam, returning Void.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface VoidUseCaseApi extends ResultCallback<CardSessionConfig> {
    Void execute(SymmetricKeyParam param) throws CISSException;
}
