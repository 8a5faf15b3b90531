/*
 * Plain holder for one SIM row filled by PhoneInfoUtil.getSimInfo; toString prints all four fields
 * in brackets.
 */
package tech.mirovel.dove.util;

public class SimInfo {
    public String iccid;//卡号ID
    public String displayName;//显示名称
    public int simId;//卡槽ID
    public String number;//取得卡SIM号

    @Override
    public String toString() {
        return "[iccid=" + iccid + ", displayName=" + displayName
                + ", simId=" + simId + ", number=" + number + "]";
    }
}
