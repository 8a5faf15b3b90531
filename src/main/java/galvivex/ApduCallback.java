package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * Result callback for CardCommand2 that also turns a PrivSignParam into bytes.
 */
public interface ApduCallback extends ResultCallback<CardCommand2> {
    byte[] transceive(PrivSignParam param) throws CISSException;
}
