/*
 * Declares a container query that takes a public-key read parameter, returns a String and may
 * throw CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ContainerQueryService extends ResultCallback<SessionContext> {
    String queryContainer(ReadPublicKeyParam params) throws CISSException;
}
