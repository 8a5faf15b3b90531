/*
 * Contract for a use case that returns raw bytes from an empty parameter object and receives a
 * BytesQueryContext through the inherited result callback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BytesResultUseCase extends ResultCallback<BytesQueryContext>{
    byte[] fetchBytes(EmptyCissParams param) throws CISSException;
}
