/*
 * Reads a file from the card. It first looks up the container through the component's keyService,
 * then reads that container's uKeyId with readNormalFile under the fixed argument "16". A missing
 * container and a CISSException during the read both give an empty array; the exception is also
 * reported to the progress listener.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

public class ReadFileUseCase extends MiroVelLiteUseCase<Object, Object, ReadCtidSession> implements KeyDecryptor {

    @Override
    public byte[] decrypt(CissProgressParam param) throws CISSException {
        // readFile returns an empty array on its own failures instead of throwing, so most errors
        // arrive here as an empty result.
        return (byte[]) super.executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return readFile((CissProgressParam) param);
    }

    protected byte[] readFile(CissProgressParam param) throws CISSException {
        GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(param.getContext(), component, param.getProgressListener());
        byte[] readData;
        // With no container there is nothing to read; this branch publishes no progress itself.
        if (containerInfo == null) {
            return new byte[0];
        }
        try {
            readData = component.mirovel.getMirovelLite().readNormalFile(containerInfo.uKeyId, "16");
            return readData;
        } catch (CISSException e) {
            AppLog.logException("ReadFileCISSSKFJava", e.getMessage(), e);
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, e.getCode(), e.getMessage());
            return new byte[0];
        }
    }

    @Override
    protected String getTag() {
        return "ReadFileCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ReadFileCISSSKFJava";
    }

}
