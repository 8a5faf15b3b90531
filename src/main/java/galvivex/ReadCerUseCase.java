/*
 * Reads a certificate through the lite component for the given app id, container and sign flag,
 * and returns its bytes. execute runs executeSync. attach casts its argument and delegates to
 * doExecute.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.util.Preconditions;

public class ReadCerUseCase extends AbstractUseCase<Object, Object, UseCaseTask> implements CissExecutor {
    @Override
    protected Object attach(Object param) throws CISSException {
        return doExecute((ReadCerParam) param);
    }

    @Override
    public byte[] execute(ReadCerParam param) throws CISSException {
        return (byte[]) super.executeSync(param);
    }

    protected byte[] doExecute(ReadCerParam param) throws CISSException {
        AppLog.logDebug("ReadCerSKFJava", "buildUseCase");
        try {
            Preconditions.checkNotNull(param);
            // A param that fails validate raises CISSFailure with code 500001.
            if (!param.validate()) {
                throw new CISSFailure(500001, "参数校验错误");
            }
            return component.getMirovelLite().readCer(param.uAppId,param.containerId, param.isSign);
        } catch (CISSException e) {
            throw e;
        } catch (Exception e) {
            AppLog.logException("ReadCerSKFJava", e.getMessage(), e);
            return new byte[0];
        }
    }

    @Override
    protected String getTag() {
        return "ReadCerSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "ReadCerSKFJava";
    }
}
