/*
 * Fetches certificate bytes for a ReadCertParam and also receives CertTask results.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CertFetcher extends ResultCallback<CertTask> {
    byte[] fetchCert(ReadCertParam param) throws CISSException;
}
