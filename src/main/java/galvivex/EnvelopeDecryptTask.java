/*
 * Decrypts a digital envelope with a key held in a card container. sign passes the request to the
 * inherited executeSync and casts its result to byte[]. attach routes a request to
 * decryptEnvelopeSafe, which looks up the container and runs the inner CissDecryptor. That
 * decryptor supplies an empty IV and session key, and it unwraps the symmetric key by asking the
 * card to private-key-decrypt it with the PIN that getPin wraps.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.pin.GetPinStr;
import com.mirovel.sec.libciss.simkeylite.GetPin;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * 数字信封解密UseCase实现
 */
public class EnvelopeDecryptTask extends MiroVelLiteUseCase<Object, Object, EnvelopeDecryptContext> implements Signer {
    @Override
    protected String getTag() {
        return "P7EnvelopDecryptCISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "P7EnvelopDecryptCISS";
    }

    @Override
    protected Object attach(Object request) throws CISSException {
        // The request must be a DecryptEnvelopeRequest; otherwise the cast throws
        // ClassCastException.
        return decryptEnvelopeSafe((DecryptEnvelopeRequest) request);
    }

    @Override
    public byte[] sign(DecryptEnvelopeRequest decryptEnvelopeRequest) throws CISSException {
        return (byte[]) super.executeSync(decryptEnvelopeRequest);
    }


    /**
     * 解密数字信封
     *
     * @param decryptEnvelopeRequest 解密参数设置
     * @return 解密数据，失败时返回0长度byte[]
     */
    protected byte[] decryptEnvelopeSafe(DecryptEnvelopeRequest decryptEnvelopeRequest) throws CISSException {
        AppLog.logDebug("P7EnvelopDecryptCISS", "buildUseCase");
        // A null container yields progress code 90009 and an empty array, so callers see failure
        // only through the listener and a zero-length result.
        final GetUDunListResponse.ContainerInfo containerInfo =
                component.keyService.readContainerInfo(decryptEnvelopeRequest.getContext(), component, decryptEnvelopeRequest.getProgressListener());
        if (null == containerInfo) {
            ProgressFramUtils.publishProgress(decryptEnvelopeRequest.getProgressListener(),
                    1, 90009,
                    ErrorMessages2.getMessage(90009));
            return new byte[0];
        }
        int errCode;
        // Any exception from decryption, checked or not, is logged and reported as 90037. errCode
        // stays unset on the success path because that path returns directly.
        try {
            return new CissDecryptor(decryptEnvelopeRequest, containerInfo).decryptEnvelope(null,decryptEnvelopeRequest.envelope);
        } catch (Exception e) {
            AppLog.logException("P7EnvelopDecryptCISS", e.getMessage(), e);
            errCode = 90037;
        }
        ProgressFramUtils.publishProgress(decryptEnvelopeRequest.getProgressListener(),
                1, errCode, ErrorMessages2.getMessage(errCode));
        return new byte[0];
    }

    /**
     * The PIN for the card's decryption: the one the request carries.
     */
    protected GetPin getPin(DecryptEnvelopeRequest request) {
        return new GetPinStr(request.pin);
    }

    /**
     * 使用容器密钥解密信封数据
     */
    private final class CissDecryptor extends CryptoStep {

        private DecryptEnvelopeRequest request;
        private GetUDunListResponse.ContainerInfo containerInfo;


        public CissDecryptor(DecryptEnvelopeRequest request, GetUDunListResponse.ContainerInfo containerInfo) {
            this.request = request;
            this.containerInfo = containerInfo;
        }

        /**
         * In this class both the IV and the session key are empty arrays, and only unwrapSymKey
         * touches the card.
         */
        @Override
        protected byte[] getIv() throws Exception {
            return new byte[0];
        }

        @Override
        protected byte[] getSessionKey() throws Exception {
            return new byte[0];
        }

        /**
         * The wrapped key is sent to the card as hex, together with the container's uKeyId and
         * containerId, the request's isSign flag and the PIN from getPin.
         */
        @Override
        protected byte[] unwrapSymKey(byte[] Signature, byte[] key) throws Exception {
            GetPin gp = getPin(request);
            MirovelApi noSessionContext = component.mirovel;
            return noSessionContext.privateKeyDecrypt(request.getContext(), containerInfo.uKeyId, containerInfo.containerId, HexStringConvert.parseByte2HexStr(key),request.isSign,3, gp);
        }
    }
}
