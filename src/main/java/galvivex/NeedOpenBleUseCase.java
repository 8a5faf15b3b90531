/*
 * Decides whether Bluetooth must be opened. verify goes through executeSync into attach and then
 * evaluate. evaluate returns true when the card service reports that no card is present.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class NeedOpenBleUseCase extends MiroVelLiteUseCase<Object, Object, DispatchSession> implements ResultVerifier {
    @Override
    public Boolean verify(BleOpenParam verifyParam) throws CISSException {
        return (Boolean) super.executeSync(verifyParam);
    }

    @Override
    protected Object attach(Object input) throws CISSException {
        BleOpenParam verifyParam = (BleOpenParam) input;
        return this.evaluate(verifyParam);
    }

    protected Boolean evaluate(BleOpenParam verifyParam) throws CISSException {
        // The parameter is not consulted; only the card presence check decides the result.
        return !this.component.mirovel.isCardPresent();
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
