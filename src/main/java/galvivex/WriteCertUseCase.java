/*
 * Use case that writes a signing or encryption certificate into a container and then always
 * reports a write status with a message code, on both success and failure.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class WriteCertUseCase extends AbstractUseCase<Void, WriteCertParam, CardTask> implements WriteCertUseCaseContract {


    @Override
    public Void writeCert(WriteCertParam param) throws CISSException {
        return super.executeSync(param);
    }


    /**
     * Express the task to be executed.
     */
    @Override
    protected Void attach(WriteCertParam param) throws CISSException {
        AppLog.logInfo(getTag(), "buildUseCase");
        // Defaults to the failure-path values; only a successful write changes status, and only a
        // CISSException changes message.
        String status = "240";
        String message = "91";
        try {
            component.getMirovelLite().writeCer(param.uAppId, param.containerId, param.isSignCer, param.cer);
            // After a successful write, an encryption certificate gives "241" and a signing
            // certificate keeps "240"; message stays "91" in both cases.
            status = !param.isSignCer ? "241" : "240";
        } catch (CISSException e) {
            // A CISS failure reports status "240" with message "90" before the exception is
            // rethrown.
            message = "90";
            throw e;
        } catch (Exception e) {
            AppLog.logWarningException(getTag(), e.getMessage(), e);
            // Checked exceptions are wrapped so they can pass through this method's signature,
            // while runtime exceptions are rethrown as they are.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        } finally {
            // Runs on every path, so a status notification is sent even when the write fails and
            // the exception propagates.
            component.reader.certWriteStatusNotify(param.uAppId, param.containerId, status, message, param.ticketId, param.decryptStatus);
        }
        return null;
    }

    /**
     * 指示此订阅者的领域/模块的特征的逻辑名称。
     */
    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return TAG;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    private static final String TAG = "WriteCerSKFJava";
}
