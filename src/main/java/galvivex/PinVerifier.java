package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface PinVerifier extends ResultCallback<KeyUpdateRecord> {
    /**
     * Returns a boxed Boolean; failures may surface as CISSException.
     */
    Boolean verify(ImportOtpKeyMiroVelParam importKeyParams) throws CISSException;
}
