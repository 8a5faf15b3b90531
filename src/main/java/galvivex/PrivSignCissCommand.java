/*
 * Signs caller data with a key held in a card container and reports progress through the
 * parameter's listener. transceive passes the parameter to executeSync, and attach casts its input
 * and runs doSign. doSign checks the parameter, reads the container info and the container's
 * public key, derives algType and a hash identifier from that key, prepares the data according to
 * dataType, then asks component.mirovel for the signature. Failed validation, an empty key or a
 * CISSException during signing each publish a code with flag 1 and return an empty array.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.CerHashUtils;
import com.mirovel.sec.libciss.ciss.utils.PrivSignPreProccess;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

public class PrivSignCissCommand extends MiroVelLiteUseCase<Object, Object, PrivSignContext> implements ApduCallback{

    /**
     * Overwritten on every doSign call, so one instance keeps the algorithm type from its most
     * recent signing.
     */
    private int algType;
    /**
     * Holds the last signature produced; doSign returns this field, so concurrent calls on one
     * instance would share it.
     */
    private byte[] signature;

    @Override
    protected Object attach(Object o) throws CISSException {
        return doSign((PrivSignParam) o);
    }

    @Override
    public byte[] transceive(PrivSignParam param) throws CISSException {
        return (byte[]) super.executeSync(param);
    }

    protected byte[] doSign(PrivSignParam param) throws CISSException {
        // Stays true unless the public key reports algType 1 or 2; the value then drives both hash
        // selection and plain-text preparation.
        boolean cardType = true;
        if (!param.validate()) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031
                , ErrorMessages2.getMessage(90031));
            return new byte[0];
        }

        GetUDunListResponse.ContainerInfo containerInfo = component.keyService
            .readContainerInfo(param.getContext(), component, param.getProgressListener());
        // A null container ends the call with an empty array, and no progress code is published at
        // this point.
        if (null == containerInfo) {
            return new byte[0];
        }
        ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在检测您卡中证书类型");
        byte[] bytes = component.keyService.readContainerKeyWithOptions(component, param.getProgressListener(), param.getContext(), containerInfo.uKeyId
            , containerInfo.containerId, true);
        if (ParamsEmptyChecker.isEmpty(bytes)) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90025, ErrorMessages2.getMessage(90025));
            return new byte[0];
        }

        // The algorithm type comes from the container's public key bytes read just above, not from
        // the caller's parameter.
        algType = PublicKeyUtils.CheckArithmetic(bytes);
        if (algType == 1 || algType == 2) {
            cardType = false;
        }

        // For example, algType 1 with dataType 1 and 32 data bytes gives cardType false, so the
        // identifier is 8.
        int algId = computeHashAlg(cardType, param.dataType, param.data);

        ProgressFramUtils.publishProgress(param.getProgressListener(), 0, 90000, "正在进行签名");
        AppLog.logDebug(getTag(), "签名传入参数：ID" + containerInfo.uKeyId);
        AppLog.logDebug(getTag(), "签名传入参数ContainerID:" + containerInfo.containerId);
        AppLog.logDebug(getTag(), "签名传入参数签名数据:" + HexStringConvert.parseByte2HexStr(param.data));
        AppLog.logDebug(getTag(), "签名传入参数HASHALG:" + algId);
        AppLog.logDebug(getTag(), "签名传入参数ALGType:" + algType);
        AppLog.logDebug(getTag(), "签名传入参数PinFlag:" + param.pinFlag);

        try {
            // Type 0 treats the data as original text: it is combined with the public key hex and
            // cardType into the message to sign, and the PIN prompt shows the text.
            if (param.dataType == 0) {
                AppLog.logDebug(getTag(), "原文为：" + new String(param.data));
                String message = HexStringConvert.parseByte2HexStr(CerHashUtils.getMPlain(param.data, HexStringConvert.parseByte2HexStr(bytes), cardType));
                signature = component.mirovel.readFileData(param.getContext(),
                        containerInfo.uKeyId,
                        containerInfo.containerId,
                        message,
                        algId,
                        algType, PinFactory.createNamedPin(component.repo.getListener(), component.getSession(),
                            "签名:" + new String(param.data)));
            } else if (param.dataType == 2) {
                // Type 2 also treats the data as text, but prepares it through the SM3-based
                // preprocessing with the public key hex.
                AppLog.logDebug(getTag(), "原文为：" + new String(param.data));
                String plain = PrivSignPreProccess.sm3WithPreProccess(param.data, HexStringConvert.parseByte2HexStr(bytes));
                signature = component.mirovel.readFileData(param.getContext(),
                        containerInfo.uKeyId,
                        containerInfo.containerId,
                        plain,
                        algId,
                        algType, PinFactory.createNamedPin(component.repo.getListener(), component.getSession(),
                            "签名:" + new String(param.data)));
            } else {
                // Any other dataType sends the data as hex without preparation and uses the
                // default PIN rather than one labelled with the text.
                signature = component.mirovel.readFileData(param.getContext(),
                        containerInfo.uKeyId,
                        containerInfo.containerId,
                        HexStringConvert.parseByte2HexStr(param.data),
                        algId,
                        algType, PinFactory.createDefaultPin(component.repo.getListener(), component.getSession()));
            }
            AppLog.logDebug(getTag(), "获取到的签名值：" + HexStringConvert.parseByte2HexStr(signature));
        } catch (CISSException e) {
            // Only CISSException from signing is caught here; the failure's own code and message
            // are published before the empty array is returned.
            AppLog.logException(getTag(), e.getMessage(), e);
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, e.getCode(), e.getMessage());
            return new byte[0];
        }
        return signature;
    }

    /**
     * 根据算法标志、数据类型和数据长度选择HASH算法标识
     */
    private int computeHashAlg(boolean oidFlag, int dataFormat, byte[] input) {
        if (oidFlag) {
            return 7;
        } else if (dataFormat == 0) {
            return 5;
        } else if (input.length == 20) {
            return 5;
        } else {
            return 8;
        }
    }

    @Override
    protected String getTag() {
        return "PrivSignCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "PrivSignCISSSKFJava";
    }
}
