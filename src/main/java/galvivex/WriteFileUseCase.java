/*
 * Writes the request's bytes to the card as a normal file. execute goes through executeSync and
 * attach into writeFile. writeFile reads the container info through the key service and builds a
 * default PIN source from the repo listener and session. It then calls writeNormalFile with the
 * container's uKeyId and two fixed strings. Every failure returns false, and card errors are
 * passed to the progress listener.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;
import com.mirovel.sec.libciss.simkeylite.GetPin;

public class WriteFileUseCase extends MiroVelLiteUseCase<Object, Object, UseCaseComponent> implements BooleanUseCase {
    @Override
    public Boolean execute(WriteFileRequest request) throws CISSException {
        return (Boolean) super.executeSync(request);
    }

    @Override
    protected Object attach(Object input) throws CISSException {
        WriteFileRequest request = (WriteFileRequest) input;
        return this.writeFile(request);
    }

    protected Boolean writeFile(WriteFileRequest request) throws CISSException {
        if (request.validate()) {
            GetUDunListResponse.ContainerInfo info = this.component.keyService.readContainerInfo(request.getContext(), this.component, request.getProgressListener());
            // No container info means there is no target; false is returned without publishing a
            // code here.
            if (info == null) {
                return false;
            } else {
                // Both fixed strings go unchanged to writeNormalFile.
                String keyLen = "0101010101";
                String algVal = "16";
                GetPin pin = PinFactory.createDefaultPin(this.component.repo.getListener(), this.component.getSession());

                try {
                    this.component.mirovel.getMirovelLite().writeNormalFile(info.uKeyId, keyLen, algVal, request.content, pin);
                } catch (CISSException e) {
                    AppLog.logException("WriteFileCISSSKFJava", e.getMessage(), e);
                    ProgressFramUtils.publishProgress(request.getProgressListener(), 1, e.getCode(), e.getMessage());
                    return false;
                }

                return true;
            }
        } else {
            // Invalid requests are reported as 90031, the wrong-or-empty-parameter message.
            ProgressFramUtils.publishProgress(request.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
            return false;
        }
    }

    @Override
    protected String getTag() {
        return "WriteFileCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "WriteFileCISSSKFJava";
    }
}
