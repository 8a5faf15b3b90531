/*
 * Builds device identifier strings by putting a fixed two-character prefix before the value. It
 * also picks the ICCID for a SIM slot.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.util.List;

import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.PhoneInfoUtil;
import tech.mirovel.dove.util.SimInfo;
import tech.mirovel.dove.util.StringAppend;

public final class IccidUtils {

    /**
     * Scans every SIM, and if several share simId the last one wins. When the result is empty or
     * shorter than 3 characters, only slot 0 falls back to PhoneInfoUtil.getICCID; other slots
     * return "".
     */
    public static String getIccidForSim(Context context, int simId) {
        String iccid = "";
        List<SimInfo> simCardInfoList = PhoneInfoUtil.getSimInfo(context);
        for (SimInfo sim : simCardInfoList) {
            if (simId == sim.simId){
                iccid = formatIccid(sim.iccid);
            }
        }

        boolean isNoCard = ParamsEmptyChecker.isEmpty(iccid) || iccid.length() < 3;
        if (isNoCard && simId == 0){
            iccid = formatIccid(PhoneInfoUtil.getICCID(context));
        }

        return iccid;
    }


    /**
     * A null device gives "". Otherwise the result is "08" + serial + "|" + iccid, with 16 zeros
     * replacing a missing serial and 20 zeros replacing a missing ICCID. For example, serial "AB"
     * and no ICCID give "08AB|" followed by 20 zeros.
     */
    public static String buildCardInfo(UKInfo deviceInfo) {
        if (deviceInfo == null) {
            return "";
        }

        String serialNo = deviceInfo.serialNumber;
        if (ParamsEmptyChecker.isEmpty(serialNo)) {
            serialNo = "0000000000000000";
        }
        String iccid = deviceInfo.iccid;
        return StringAppend.joinDirect("08", serialNo, "|", ParamsEmptyChecker.isEmpty(iccid) ? "00000000000000000000" : iccid);
    }

    /**
     * Empty input returns "" rather than a bare prefix, and the same holds for the two formatters
     * below.
     */
    public static String formatIccid(String iccid) {
        if (ParamsEmptyChecker.isEmpty(iccid)) {
            return "";
        }
        return StringAppend.joinDirect("04", iccid);
    }

    public static String formatSerialNumber(String serialNumber) {
        if (ParamsEmptyChecker.isEmpty(serialNumber)) {
            return "";
        }
        return StringAppend.joinDirect("06", serialNumber);
    }

    public static String formatDeviceId(String deviceId) {
        if (ParamsEmptyChecker.isEmpty(deviceId)) {
            return "";
        }
        return StringAppend.joinDirect("01", deviceId);
    }
}
