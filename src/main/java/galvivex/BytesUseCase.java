/*
 * Handler bound to a ByteUseCaseResult that turns a PrivateKeySignHashParam into a byte array.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BytesUseCase extends ResultCallback<ByteUseCaseResult> {
    byte[] execute(PrivateKeySignHashParam param) throws CISSException;
}
