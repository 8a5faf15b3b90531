/*
 * Produces the "seseal" file for a ticket: a hash is fetched from the server session, signed with
 * the card container's key, the signature is sent back, and the sign data the server returns is
 * written to the card. run3 goes through executeSync, whose attach hook casts the input to
 * TicketRequest and calls executeUseCase; component supplies the session, key reader, engine and
 * PIN manager.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.http.response.entity.GetSignHashInfoResponse;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;
import com.mirovel.sec.libciss.simkeylite.CachedGetPin;
import com.mirovel.sec.libciss.simkeylite.GetPin;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ApplySESealCiss extends MiroVelLiteUseCase<Object, Object, PinKeyMaterialRecord> implements BooleanTaskB {
    @Override
    protected String getTag() {
        return "ApplySESealCISS";
    }

    @Override
    public Boolean run3(TicketRequest operation) throws CISSException {
        return (Boolean) super.executeSync(operation);
    }

    @Override
    protected Object attach(Object t) throws CISSException {
        return executeUseCase((TicketRequest) t);
    }

    protected Boolean executeUseCase(TicketRequest param) throws CISSException {
        AppLog.logDebug("ApplySESealCISS", "buildUseCase");
        String ticketId = param.ticketId;
        int SIGN_HASH_ERROR_CODE = 500001;

        // Both server calls go through SignHashApi, so any other session type throws CISSException
        // 500001 with a note that the repo type is wrong.
        if (!(((PinKeyMaterialRecord) component).getSession() instanceof SignHashApi)) {

            throw new CISSException(SIGN_HASH_ERROR_CODE, ErrorMessageTable.getErrorMessage(SIGN_HASH_ERROR_CODE) + ":repo类型错误");
        }
        SignHashApi mubiRepo = (SignHashApi) ((PinKeyMaterialRecord) component).getSession();
        // 1.获取签名Hash值信息
        GetSignHashInfoResponse getSignHashInfoResponse = mubiRepo.getSignHashInfo(ticketId, param.getProgressListener());
        String signHash = getSignHashInfoResponse.signHash;

        // 2.读取容器信息
        GetUDunListResponse.ContainerInfo containerInfo = ((PinKeyMaterialRecord) component).keyService.readContainerInfo(param.getContext(), (CissContext) component, param.getProgressListener());
        // No container info ends the use case with false, without publishing progress.
        if (containerInfo == null) {
            return false;
        }

        // 3.读取公钥
        byte[] signPublicKey = ((PinKeyMaterialRecord) component).keyService.readContainerKeyWithOptions((CissContext) component, param.getProgressListener(), param.getContext(),
                containerInfo.uKeyId, containerInfo.containerId, true);
        // An empty public key publishes code 90025 to the progress listener before returning
        // false.
        if (ParamsEmptyChecker.isEmpty(signPublicKey)) {
            final int SIGN_CERT_ERROR_CODE = 90025;
            AppLog.logError("ApplySESealCISS", "读取公钥异常");
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, SIGN_CERT_ERROR_CODE, ErrorMessages2.getMessage(SIGN_CERT_ERROR_CODE));
            return false;
        }

        // The key algorithm comes from the public key bytes and the digest from the server's
        // signAlgorithmType; both go to the card together with signHash.
        int keyAlgType = PublicKeyUtils.CheckArithmetic(signPublicKey);
        int hashAlgId = HashAlgConvertor.toHashAlgId(getSignHashInfoResponse.signAlgorithmType);//取得摘要算法

        // 5.签名
        final GetPin getPin = PinFactory.createDefaultPin(((PinKeyMaterialRecord) component).repo.getPinManager(), ((PinKeyMaterialRecord) component).getSession());
        // One CachedGetPin object serves both the card signing call and the file write below.
        CachedGetPin mPin = new CachedGetPin(getPin);
        // The bytes returned here are hex-encoded and sent with the ticket; the server's reply
        // then replaces them.
        byte[] signValueSequence = ((PinKeyMaterialRecord) component).mirovel.readFileData(param.getContext(), containerInfo.uKeyId, containerInfo.containerId, signHash, hashAlgId, keyAlgType, mPin);

        // 6.获取签名信息
        signValueSequence = mubiRepo.getSignData(ticketId, HexStringConvert.parseByte2HexStr(signValueSequence), param.getProgressListener());
        // Without sign data from the server nothing is written and the result is false.
        if (signValueSequence == null) {
            return false;
        }
        // 7.保存文件
        String sesealFileSuffix = StringIntAdder.addEighteen(containerInfo.containerId);
        ((PinKeyMaterialRecord) component).mirovel.getMirovelLite().writeNormalFile(containerInfo.uKeyId, "seseal" + sesealFileSuffix, sesealFileSuffix, signValueSequence, mPin);
        // The file name is "seseal" plus a suffix that StringIntAdder.addEighteen derives from
        // containerId, and true is returned only after writeNormalFile completes without throwing.
        return true;

    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ApplySESealCISS";
    }
}
