/*
 * Changes a user PIN through component.getMirovelLite().updateUserPin. updatePassword runs the use
 * case synchronously, and attach casts the params and hands them to doUpdate. The call passes
 * uAppId, getPin and setPin in that order and returns null as its Void result.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 类说明：更新用户密码 <br>
 */
public class UpdatePasswordUseCase extends AbstractUseCase<Object, Object, UpdatePasswordSession>
        implements UpdatePasswordUseCaseContract {

    @Override
    protected Object attach(Object params) throws CISSException {
        return doUpdate((UpdatePasswordParam) params);
    }

    @Override
    public Void updatePassword(UpdatePasswordParam updateParam)
            throws CISSException {
        return (Void) super.executeSync(updateParam);
    }


    /**
     * A CISSException is rethrown unchanged. Any other exception is logged and rethrown wrapped in
     * a RuntimeException, so callers never receive a checked exception other than CISSException.
     */
    protected Void doUpdate(UpdatePasswordParam params)
            throws CISSException {
        AppLog.logDebug(getTag(), "buildUseCase");
        try {
            // If component is not an UpdatePasswordSession, the ClassCastException lands in the
            // generic catch below.
            component.getMirovelLite().updateUserPin(params.uAppId, params.getPin, params.setPin);
            return null;
        } catch (CISSException cissException) {
            throw cissException;
        } catch (Exception e) {
            AppLog.logException(getTag(), e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    @Override
    protected String getTag() {
        return "UpdatePasswordSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "UpdatePasswordSKFJava";
    }

}
