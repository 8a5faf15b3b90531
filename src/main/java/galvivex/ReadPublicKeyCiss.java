/*
 * Use case for reading a container's public key. queryContainer runs the parameter synchronously
 * and casts the result, and attach routes the generic source to buildUseCase.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * Reads a public key through MirovelLite. The result is a String.
 */
public class ReadPublicKeyCiss extends AbstractUseCase<Object, Object, SessionContext> implements ContainerQueryService {

    @Override
    protected Object attach(Object sourcesss) throws CISSException {
        // Any source that is not a ReadPublicKeyParam fails with ClassCastException.
        return this.buildUseCase((ReadPublicKeyParam) sourcesss);
    }

    @Override
    public String queryContainer(ReadPublicKeyParam command) throws CISSException {
        return (String) super.executeSync(command);
    }

    protected String buildUseCase(ReadPublicKeyParam command) throws CISSException {
        AppLog.logDebug("ReadPublicKeySKFJava", "buildUseCase");

        // The three parameter fields are passed in the order uAppId, containerId, isSign, and the
        // card's answer is returned unchanged.
        return this.component.getMirovelLite().readPublicKey(command.uAppId, command.containerId, command.isSign);

    }

    @Override
    protected String getTag() {
        return "ReadPublicKeySKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "ReadPublicKeySKFJava";
    }

}
