/*
 * Runs a symmetric key import synchronously. execute goes through executeSync to attach, which
 * checks the parameter and passes its application, container, algorithm flag and encrypted key to
 * MirovelLite.importSymmetricKey. The result is null on success, so failures show only as
 * exceptions.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.util.Preconditions;

/**
 * Imports a symmetric key, encrypted with the container's signing public key, into the container.
 */
public class KeyStoreImpl extends AbstractUseCase<Void, SymmetricKeyParam, CardSessionConfig> implements VoidUseCaseApi {
    private static final String TAG = "ImportSymmetricKeySKFJava";

    @Override
    public Void execute(SymmetricKeyParam param) throws CISSException {
        return super.executeSync(param);
    }

    @Override
    protected Void attach(SymmetricKeyParam param) throws CISSException {
        // A null parameter fails here before validate is reached, and a parameter that fails
        // validate becomes CISSFailure 500001.
        Preconditions.checkNotNull(param);
        if (!param.validate()) {
            throw new CISSFailure(500001, "参数校验错误");
        }
        component.getMirovelLite().importSymmetricKey(param.uAppId, param.containerId,
                param.symmetricAlgFlag, param.symmetricKeyEncBySignPubKey, null);
        return null;
    }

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
}
