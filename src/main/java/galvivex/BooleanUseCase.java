/*
 * Handler bound to a UseCaseComponent; executes a WriteFileRequest and returns a Boolean.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BooleanUseCase extends ResultCallback<UseCaseComponent> {
    Boolean execute(WriteFileRequest param) throws CISSException;
}
