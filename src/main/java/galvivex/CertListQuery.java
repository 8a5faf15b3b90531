/*
 * Declares listCerts, which returns certificate strings, and receives SecChannelParam results as a
 * ResultCallback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.List;

public interface CertListQuery extends ResultCallback<SecChannelParam> {
    List<String> listCerts(SimpleMiroVelParam certListParam) throws CISSException;
}
