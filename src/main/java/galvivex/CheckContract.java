/*
 * Declares a Boolean check on a CheckParam, as a ResultCallback of CheckComponent.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CheckContract extends ResultCallback<CheckComponent> {
    Boolean check(CheckParam requestBean) throws CISSException;
}
