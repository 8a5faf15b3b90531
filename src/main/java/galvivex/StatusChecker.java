/*
 * Callback over CardCommand results that also gives a yes/no check for an ActivateCardCommand and
 * may throw CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface StatusChecker extends ResultCallback<CardCommand> {
    Boolean check(ActivateCardCommand param) throws CISSException;
}
