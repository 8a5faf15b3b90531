/*
 * Declares a Boolean-returning operation on a ModifyKeyRequest, as a ResultCallback of
 * KeyMaterialRecord.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BooleanTaskA extends ResultCallback<KeyMaterialRecord> {
    Boolean run2(ModifyKeyRequest requestBean) throws CISSException;
}
