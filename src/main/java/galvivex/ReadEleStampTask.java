/*
 * Returns the bytes that the keyService's readContainerId yields for the call's Context and
 * progress listener, through the inherited synchronous execution.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * The base class is used as a raw type, so both component and the result of executeSync are
 * untyped and need the casts below.
 */
public class ReadEleStampTask extends MiroVelLiteUseCase implements EleStampContract {
    @Override
    protected Object attach(Object params) throws CISSException {
        return buildUseCase((EmptyCissParams) params);

    }

    @Override
    public byte[] readStamp(EmptyCissParams params) throws CISSException {
        return (byte[]) super.executeSync(params);
    }

    protected byte[] buildUseCase(EmptyCissParams params) throws CISSException {

        AppLog.logDebug("ReadEleStampCISS", "buildUseCase");
        // At run time component must be a CissCommand, or this cast throws ClassCastException.
        return ((CissCommand) component).keyService.readContainerId(params.getContext(), (CissContext) component, params.getProgressListener());

    }

    @Override
    protected String getTag() {
        return "ReadEleStampCISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";

    }

    @Override
    protected String getName2() {
        return "ReadEleStampCISS";
    }
}
