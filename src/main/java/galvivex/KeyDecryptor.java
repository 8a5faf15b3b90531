/*
 * Contract that turns a CissProgressParam into decrypted bytes and also receives ReadCtidSession
 * results through ResultCallback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface KeyDecryptor extends ResultCallback<ReadCtidSession> {
    byte[] decrypt(CissProgressParam params) throws CISSException;
}
