package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * Result callback for PrivSignContext that also turns a PrivSignParam into bytes.
 */
public interface ApduCallback extends ResultCallback<PrivSignContext> {
    byte[] transceive(PrivSignParam param) throws CISSException;
}
