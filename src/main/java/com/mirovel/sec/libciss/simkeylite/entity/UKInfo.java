/*
 * Parses an info string into UKInfo fields by fixed character offsets and renders the result as a
 * JSON-like string. Both factories use the same layout, 44 characters in all: 4 for applet version
 * and 4 for chip version; 2 each for sync flag and the three support flags; 20 for the ICCID,
 * passed through ICCIDSwap.swap; 4 for total space; then 2 for manufacturer and 2 for operator.
 * Neither factory fills macV4, serialNumber or imsi, so they keep their constructor defaults.
 */
package com.mirovel.sec.libciss.simkeylite.entity;

import tech.mirovel.dove.util.ICCIDSwap;
import tech.mirovel.dove.util.ParamsEmptyChecker;

public class UKInfo {
    public String appletVersion;
    public String chipVersion;
    public String syncFlag;
    public String isSupportSM2;
    public String isSupportRSA1024;
    public String isSupportRSA2048;
    public String iccid;
    public String totalSpace;
    public String manufacturerId;
    public String operatorId;
    public String macV4;
    public String serialNumber;
    public String imsi;

    /**
     * Only iccid, macV4, serialNumber and imsi get defaults. The other fields stay null, which
     * toString prints as null inside quotes.
     */
    public UKInfo() {
        this.iccid = "";
        this.macV4 = "";
        this.serialNumber = "";
        this.imsi = "";
    }

    public static UKInfo fromFDWMiroVelInfo(String bcd) {
        UKInfo info = new UKInfo();
        if (ParamsEmptyChecker.isEmpty(bcd)) {
            return info;
        }
        // Short input returns the defaults instead of a partly filled object. A 43-character
        // string gives appletVersion null, while a 50-character string parses its first 44
        // characters and ignores the rest.
        if (bcd.length() < 44) {
            return info;
        }
        info.appletVersion = bcd.substring(0, 4);
        info.chipVersion = bcd.substring(4, 8);
        info.syncFlag = bcd.substring(8, 10);
        info.isSupportSM2 = bcd.substring(10, 12);
        info.isSupportRSA1024 = bcd.substring(12, 14);
        info.isSupportRSA2048 = bcd.substring(14, 16);
        // Characters 16 to 35, 20 in all, hold the ICCID, and ICCIDSwap.swap is applied to them
        // before they are stored.
        info.iccid = ICCIDSwap.swap(bcd.substring(16, 36));
        info.totalSpace = bcd.substring(36, 40);
        info.manufacturerId = bcd.substring(40, 42);
        info.operatorId = bcd.substring(42, 44);
        return info;
    }

    /**
     * Same layout as fromFDWMiroVelInfo but with no length check, so non-empty input shorter than
     * 44 characters makes substring throw StringIndexOutOfBoundsException.
     */
    public static UKInfo fromFDWMiroVelInfoSKF(String bcd) {
        UKInfo info = new UKInfo();
        if (ParamsEmptyChecker.isEmpty(bcd)) {
            return info;
        }
        info.appletVersion = bcd.substring(0, 4);
        info.chipVersion = bcd.substring(4, 8);
        info.syncFlag = bcd.substring(8, 10);
        info.isSupportSM2 = bcd.substring(10, 12);
        info.isSupportRSA1024 = bcd.substring(12, 14);
        info.isSupportRSA2048 = bcd.substring(14, 16);
        info.iccid = ICCIDSwap.swap(bcd.substring(16, 36));
        info.totalSpace = bcd.substring(36, 40);
        info.manufacturerId = bcd.substring(40, 42);
        info.operatorId = bcd.substring(42, 44);
        return info;
    }

    @Override
    public String toString() {
        // Builds the text by hand in fixed field order, with every value wrapped in quotes, nulls
        // included.
        StringBuilder sb = new StringBuilder();
        sb.append("{\"appletVersion\":\"")
                .append(appletVersion).append('\"');
        sb.append(",\"chipVersion\":\"")
                .append(chipVersion).append('\"');
        sb.append(",\"syncFlag\":\"")
                .append(syncFlag).append('\"');
        sb.append(",\"isSupportSM2\":\"")
                .append(isSupportSM2).append('\"');
        sb.append(",\"isSupportRSA1024\":\"")
                .append(isSupportRSA1024).append('\"');
        sb.append(",\"isSupportRSA2048\":\"")
                .append(isSupportRSA2048).append('\"');
        sb.append(",\"iccid\":\"")
                .append(iccid).append('\"');
        sb.append(",\"totalSpace\":\"")
                .append(totalSpace).append('\"');
        sb.append(",\"manufacturerId\":\"")
                .append(manufacturerId).append('\"');
        sb.append(",\"operatorId\":\"")
                .append(operatorId).append('\"');
        sb.append(",\"macV4\":\"")
                .append(macV4).append('\"');
        sb.append(",\"serialNumber\":\"")
                .append(serialNumber).append('\"');
        sb.append(",\"imsi\":\"")
                .append(imsi).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
