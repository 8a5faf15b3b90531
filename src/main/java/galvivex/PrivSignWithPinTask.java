/*
 * Signs data over a card channel with PIN entry, then converts the raw signature to DER unless the
 * container's key algorithm code is 1 or 2. onSigned hands the parameters to the inherited
 * executeSync and casts its result to byte[]. attach is the override that casts the parameter and
 * calls doSign. signedData and resultCode are instance fields overwritten on every call, so they
 * hold only the latest run's values.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

public class PrivSignWithPinTask extends MiroVelLiteUseCase<Object, Object, CertOperation> implements SignCallback {


    //签名结果，由doSign返回
    private byte[] signedData;

    //CheckArithmetic的结果
    private int resultCode;


    @Override
    protected Object attach(Object params) throws CISSException {
        return doSign((PrivSignParams) params);
    }

    @Override
    public byte[] onSigned(PrivSignParams params) throws CISSException {
        return (byte[]) super.executeSync(params);
    }

    //处理过程
    protected byte[] doSign(PrivSignParams params) throws CISSException {
        try {
            //重新准备参数
            PrivSignParams p = PrivSignParams.newBuilder()
                    .setContext(params.getContext())
                    .setProgressListener(params.getProgressListener())
                    .setData(params.data)
                    .setDataType(params.dataType)
                    .setPinFlag(params.pinFlag)
                    .build();

            // The signature is produced before the container lookup. If no container is found
            // afterwards, that signature is dropped and an empty array is returned.
            signedData = CertOperation.builderFrom(component.repo)
                    .setExecutor(CardChannelFactory.createDefaultChannel())
                    .setListener(new PrivSignWithPinProcessor())
                    .build().signCallback.onSigned(p);

            GetUDunListResponse.ContainerInfo carriage = component.keyService.readContainerInfo(params.getContext(), component, params.getProgressListener());
            if (carriage == null) {
                return new byte[0];
            }
            // The uKeyId and containerId from the lookup select the key whose algorithm code
            // CheckArithmetic reports.
            resultCode = PublicKeyUtils.CheckArithmetic(component.keyService.readContainerKeyWithOptions(component, params.getProgressListener(), params.getContext(), carriage.uKeyId, carriage.containerId, true));

            // 算法类型不为1、2时转换签名格式
            boolean needsConversion = (resultCode != 1 && resultCode != 2);
            // The length check leaves an empty signature untouched, so a 0-byte result stays 0
            // bytes and is not passed to rawToDer.
            if (needsConversion && signedData.length > 0) {
                signedData = Sm2Signatures.rawToDer(signedData);
            }

        } catch (CISSException e) {
            // Reports the failure at progress stage 1 with the exception's code and message. It
            // then returns an empty array, so callers see failure as a length of 0, not as a
            // thrown exception.
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, e.getCode(), e.getMessage());
            e.printStackTrace();
            return new byte[0];
        }

        return signedData;
    }
    @Override
    protected String getTag() {
        return "PrivSignP1WithPINCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "PrivSignP1WithPINCISSSKFJava";
    }
}
