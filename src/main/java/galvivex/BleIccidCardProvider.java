/*
 * Looks up card information from the phone's ICCID. The ICCID is read through the context held in
 * ContextHolder, normalised by IccidUtils.formatIccid and passed to the CardOperations given at
 * construction.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;

import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.PhoneInfoUtil;

public class BleIccidCardProvider implements CardInfoProvider {

    private ContextHolder reader;
    private CardOperations parser;

    public BleIccidCardProvider(Context context, CardOperations parser) {
        reader = new ContextHolder(context);
        this.parser = parser;
    }

    @Override
    public CardInfo getCardInfo() throws CISSFailure {

        AppLog.logDebug("BleByICCID", "connect BleByICCID");
        String iccid = PhoneInfoUtil.getICCID(reader.getContext());
        AppLog.logDebug("BleByICCID", "ICCID:" + iccid);
        // When ParamsEmptyChecker reports the ICCID empty, null is returned without consulting the
        // parser, so callers must handle a null CardInfo.
        if (ParamsEmptyChecker.isEmpty(iccid)) {
            return null;
        }

        String formatedIccid = IccidUtils.formatIccid(iccid);
        return parser.getCardInfo(formatedIccid);
    }
}
