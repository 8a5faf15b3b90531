/*
 * Reads the key's information through the component's mirovel service and returns it typed as
 * UKInfo.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

/**
 * Returns the key's information (UKInfo) read from the card.
 */
public class GetMirovelInfoTask extends MiroVelLiteUseCase<Object, Object, SecureSession> implements UkInfoQuery {

    @Override
    public UKInfo queryUkInfo(EmptyProgressParam params) throws CISSException {
        // The untyped result is cast; anything other than a UKInfo throws ClassCastException.
        return (UKInfo) super.executeSync(params);
    }

    @Override
    protected Object attach(Object params) throws CISSException {
        // params is not used.
        return component.mirovel.getMiroVelInfo();
    }

    @Override
    protected String getTag() {
        // Same string as getName2.
        return "GetMiroVelInfoCISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "GetMiroVelInfoCISS";
    }
}
