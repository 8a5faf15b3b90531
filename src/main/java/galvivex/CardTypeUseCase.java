/*
 * Synchronous use case that returns Boolean true for any PhoneCertParams, running inside the
 * shared MirovelLite base so the channel bookkeeping in onStart and onFinish still applies.
 * execute casts the result of executeSync to Boolean, and attach casts the untyped parameter
 * before handing it to buildUseCase.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class CardTypeUseCase extends MiroVelLiteUseCase<Object, Object, CardTypeSession>
        implements BooleanExecutor {

    @Override
    public Boolean execute(PhoneCertParams params) throws CISSException {
        return (Boolean) super.executeSync(params);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        // A parameter of any type other than PhoneCertParams fails here with ClassCastException.
        return buildUseCase((PhoneCertParams) param);
    }

    /**
     * Always returns true without reading param. The card is still connected in
     * MiroVelLiteUseCase.onStart, because this is not ConnectMiroVelUseCase.
     */
    protected Boolean buildUseCase(PhoneCertParams param) throws CISSException {
        return true;
    }

    @Override
    protected String getTag() {
        // getTag and getName2 return the same string, so the log tag and the name match.
        return "CardTypeCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "CardTypeCISSSKFJava";
    }
}
