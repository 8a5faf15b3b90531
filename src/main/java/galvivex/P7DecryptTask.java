package galvivex;

import com.mirovel.sec.libciss.simkeylite.GetPin;

/**
 * 数字信封解密, the PIN entered on the PIN pad.
 */
public class P7DecryptTask extends EnvelopeDecryptTask {

    @Override
    protected GetPin getPin(DecryptEnvelopeRequest request) {
        return PinFactory.createDefaultPin(((EnvelopeDecryptContext) component).repo.getListener(), ((EnvelopeDecryptContext) component).getSession());
    }
}
