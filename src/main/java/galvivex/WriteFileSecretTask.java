/*
 * Writes identity data to two files in a container. writeSecretFiles validates the parameters,
 * reads the container info and derives a 16-byte key from a digest of the iccid from
 * getMiroVelInfo. It then builds tag-length-value hex records: phone, ctid and name form one plain
 * record, and the ID card record is encrypted with that key. Both records go through
 * writeNormalFile with a single PIN provider, and a CISSException from either write becomes a
 * listener message and a false result.
 */
package galvivex;

import android.util.Base64;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;
import com.mirovel.sec.libciss.simkeylite.GetPin;
import com.mirovel.sec.libciss.simkeylite.CachedGetPin;

import java.nio.charset.StandardCharsets;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * 向Simkey中写入文件
 */
public class WriteFileSecretTask extends MiroVelLiteUseCase<Object, Object, WriteCtidDetailSession> implements WriteCtidDetailUseCaseContract {


    /**
     * Runs the task through the base class's executeSync and casts its result to Boolean.
     */
    @Override
    public Boolean writeCtidDetail(IdentityVerifyParam _params) throws CISSException {
        return (Boolean) super.executeSync(_params);
    }

    /**
     * Casts the untyped parameter and delegates, so a parameter of another type throws
     * ClassCastException.
     */
    @Override
    protected Object attach(Object _params) throws CISSException {
        return writeSecretFiles((IdentityVerifyParam) _params);
    }

    protected Boolean writeSecretFiles(IdentityVerifyParam params) throws CISSException {
        // Invalid parameters are reported with code 90031, while a null container info returns
        // false with no message from this method.
        if (!params.validate()) {
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
            return false;
        }
        GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(params.getContext(), component, params.getProgressListener());
        if (null == containerInfo) {
            return false;
        }
        String contanierIdOrg = component.mirovel.getMiroVelInfo().iccid;
        // The digest of the iccid bytes is hex-encoded and cut to its first 32 hex characters,
        // giving 16 bytes of key.
        byte[] contanierId = Sm3Digest.digest(contanierIdOrg.getBytes());
        String key = (HexStringConvert.parseByte2HexStr(contanierId ) ) .substring(0, 32);

        GetPin adminPin = PinFactory.createDefaultPin(component.repo.getListener(), component.getSession());

        // One wrapper around the default PIN provider is shared by both writes below.
        CachedGetPin tellphoneandcitdPin = new CachedGetPin(adminPin);

        String tellphonehex = null;
        String ctid = null;
        String tellphoneandctid = null;
        {
            tellphonehex = "01";
            byte[] phoneNum = params.getPhone().getBytes(StandardCharsets.UTF_8);
            int phonelen = phoneNum.length;
            String phoneHexLen = HexStringConvert.parseString2HexStrInt(phonelen);
            String phoneres = HexStringConvert.parseByte2HexStr(phoneNum);

            ctid = "11";
            byte[] ctidarr = params.getCtid().getBytes(StandardCharsets.UTF_8);
            int ctidlen = ctidarr.length;
            String ctidHexLen = HexStringConvert.parseString2HexStrInt(ctidlen);
            String ctidres = HexStringConvert.parseByte2HexStr(ctidarr);

            String name = "21";
            byte[] namearr = params.getName().getBytes(StandardCharsets.UTF_8);
            int namelen = namearr.length;
            String nameHexLen = HexStringConvert.parseString2HexStrInt(namelen);
            String nameres = HexStringConvert.parseByte2HexStr(namearr);


            // Each record is a tag, the length from parseString2HexStrInt, then the UTF-8 bytes as
            // hex; a phone of "123" gives tag "01", its length 3, then "313233", and the "11" ctid
            // and "21" name records follow.
            String tellphoneandctidtmp = tellphonehex + phoneHexLen + phoneres + ctid + ctidHexLen + ctidres + name + nameHexLen + nameres;
            tellphoneandctid = tellphoneandctidtmp;

            AppLog.logDebug(getTag(), "组装手机号+ctid, length:" + tellphoneandctid.length());
        }


        String idcard = null;
        String idcardres = null;
        {
            idcard = "22";
            int idcardHexLen = params.getIdCard().getBytes(StandardCharsets.UTF_8).length;
            String idcardlenResult = HexStringConvert.parseString2HexStrInt(idcardHexLen);
            idcardres = HexStringConvert.parseByte2HexStr(params.getIdCard().getBytes(StandardCharsets.UTF_8));

            String idcardandres = idcard + idcardlenResult + idcardres;
            idcardres = idcardandres;


            // Only this record is encrypted, and the Base64 result is decoded back to raw bytes at
            // the second write.
            String idCardEncrypt = Sm4CipherUtils.encryptBase64(idcardres, key);

            AppLog.logDebug(getTag(), "身份证号码已加密");
            idcardres = idCardEncrypt;
        }

        try {
            // The writes run in order, so a failure on the second leaves the first file already
            // written; the exception's code and message go to the listener.
            component.mirovel.getMirovelLite().writeNormalFile(containerInfo.uKeyId, "0101010101", "16", HexStringConvert.parseHexStr2Byte(tellphoneandctid), tellphoneandcitdPin);
            component.mirovel.getMirovelLite().writeNormalFile(containerInfo.uKeyId, "0202020202", "17", Base64.decode(idcardres,Base64.DEFAULT), tellphoneandcitdPin);
        } catch (CISSException e) {
            AppLog.logException(getTag(), e.getMessage(), e);
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, e.getCode(), e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    protected String getTag() {
        return "WirteFileSecretCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    /**
     * Returns the same string as getTag.
     */
    @Override
    protected String getName2() {
        return getTag();
    }

}
