/*
 * Holds device information as strings and fills most of it by slicing one fixed-width string. Both
 * parsers map the same 44 characters to ten fields and differ only in whether short input returns
 * early or throws. macV4, serialNumber and imsi are never set by either parser, so they stay empty
 * unless a caller assigns them.
 */
package com.jalnovia.sec.libciss.simkeylite.entity;

import cissskfjava.bd;
import cissskfjava.dd;

public class UKInfo {
    public String appletVersion;
    public String chipVersion;
    public String syncFlag;
    public String isSupportSM2;
    public String isSupportRSA1024;
    public String isSupportRSA2048;
    /**
     * iccid, macV4, serialNumber and imsi start as empty strings; the other fields start null.
     */
    public String iccid = "";
    public String totalSpace;
    public String manufacturerId;
    public String operatorId;
    public String macV4 = "";
    public String serialNumber = "";
    public String imsi = "";

    public static UKInfo fromFDWMiroVelInfo(String info){
        UKInfo ukInfo = new UKInfo();
        // When dd.a returns true, an object with only default values comes back.
        if(dd.a(info)){
            return ukInfo;
        }

        // Widths 4+4+2+2+2+2+20+4+2+2 sum to 44, the shortest input every slice below can read; a
        // 43-character string returns all parsed fields null, with iccid still empty.
        if(info.length()<44){
            return ukInfo;
        }

        ukInfo.appletVersion = info.substring(0,4);
        ukInfo.chipVersion = info.substring(4,8);
        ukInfo.syncFlag = info.substring(8,10);
        ukInfo.isSupportSM2 = info.substring(10,12);
        ukInfo.isSupportRSA1024= info.substring(12,14);
        ukInfo.isSupportRSA2048= info.substring(14,16);
        // Characters 16 to 35 pass through bd.a instead of being stored raw like the other slices.
        ukInfo.iccid= bd.a(info.substring(16,36));
        ukInfo.totalSpace = info.substring(36,40);
        ukInfo.manufacturerId = info.substring(40,42);

        // Characters from index 44 onward are ignored.
        ukInfo.operatorId = info.substring(42,44);

        return ukInfo;
    }
    /**
     * This uses the same layout as fromFDWMiroVelInfo but without the length check. Input shorter
     * than 44 characters throws StringIndexOutOfBoundsException.
     */
    public static UKInfo fromFDWMiroVelInfoSKF(String info){
        UKInfo ukInfo = new UKInfo();
        if(dd.a(info)){
            return ukInfo;
        }

        ukInfo.appletVersion = info.substring(0,4);
        ukInfo.chipVersion = info.substring(4,8);
        ukInfo.syncFlag = info.substring(8,10);
        ukInfo.isSupportSM2 = info.substring(10,12);
        ukInfo.isSupportRSA1024= info.substring(12,14);
        ukInfo.isSupportRSA2048= info.substring(14,16);
        ukInfo.iccid= bd.a(info.substring(16,36));
        ukInfo.totalSpace = info.substring(36,40);
        ukInfo.manufacturerId = info.substring(40,42);

        ukInfo.operatorId = info.substring(42,44);

        return ukInfo;
    }


    @Override
    public String toString() {
        // Values are joined without escaping, and a null field prints as the text null inside
        // quotes, e.g. "chipVersion":"null".
        return"{" +
                "\"appletVersion\":\"" + appletVersion + "\"" +
                ",\"chipVersion\":\"" + chipVersion + "\"" +
                ",\"syncFlag\":\"" + syncFlag + "\"" +
                ",\"isSupportSM2\":\"" + isSupportSM2 + "\"" +
                ",\"isSupportRSA1024\":\"" + isSupportRSA1024 + "\"" +
                ",\"isSupportRSA2048\":\"" + isSupportRSA2048 + "\"" +
                ",\"iccid\":\"" + iccid + "\"" +
                ",\"totalSpace\":\"" + totalSpace + "\"" +
                ",\"manufacturerId\":\"" + manufacturerId + "\"" +
                ",\"operatorId\":\"" + operatorId + "\"" +
                ",\"macV4\":\"" + macV4 + "\"" +
                ",\"serialNumber\":\"" + serialNumber + "\"" +
                ",\"imsi\":\"" + imsi + "\"" +
                '}';
    }

}
