/*
 * Contract for a certificate-writing use case that also receives CardTask results.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface WriteCertUseCaseContract extends ResultCallback<CardTask> {


    /**
     * Returns Void, which carries no value.
     */
    Void writeCert(WriteCertParam writeCertParam)
            throws CISSException;
}
