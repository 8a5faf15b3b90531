/*
 * Declares a Void operation on a WriteEncryptKeyPairParam, as a ResultCallback of CardSession.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface VoidTask extends ResultCallback<CardSession> {
    Void run(WriteEncryptKeyPairParam requestBean) throws CISSException;
}
