package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class NeedOpenBleUseCase extends MiroVelLiteUseCase<Object, Object, DispatchSession> implements ResultVerifier {
    @Override
    public Boolean verify(VerifyParam verifyParam) throws CISSException {
        // The cast relies on evaluate() always returning a Boolean.
        return (Boolean) super.executeSync(verifyParam);
    }

    @Override
    protected Object attach(Object input) throws CISSException {
        VerifyParam verifyParam = (VerifyParam) input;
        return this.evaluate(verifyParam);
    }

    /**
     * True means no card is present; verifyParam does not affect the result.
     */
    protected Boolean evaluate(VerifyParam verifyParam) throws CISSException {
        return !((DispatchSession) this.component).repo.channel.isCardPresent();
    }

    @Override
    protected String getTag() {
        return "NeedOpenBleCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "NeedOpenBleCISSSKFJava";
    }
}
