package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * execute returns a Boolean, while callbacks receive a ImportOtpKeyContext.
 */
public interface ImportOtpKeyCissUseCaseContract extends ResultCallback<ImportOtpKeyContext> {
    Boolean execute(ImportOtpKeyParam param) throws CISSException;
}
