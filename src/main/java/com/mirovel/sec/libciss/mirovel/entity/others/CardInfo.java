/*
 * Holds a card's vendor, type, ICCID, two Bluetooth MAC strings and an initial unlock PIN as
 * public fields, with checks for whether the record is usable and whether bluetoothMac4 has a "01"
 * prefix or suffix.
 */
package com.mirovel.sec.libciss.mirovel.entity.others;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class CardInfo {
    // 厂商名
    public String manufacturer;
    // 卡类型
    public String cardType;
    // ICCID
    public String iccid;
    // MAC地址
    public String bluetoothMac3;
    public String bluetoothMac4;
    // 初始解锁PIN码
    public String initConnectPin;

    /**
     * A null record counts as empty; otherwise the instance check decides.
     */
    public static boolean isCardInfoEmpty(CardInfo cardInfo) {
        if (cardInfo == null) {
            return true;
        }

        return cardInfo.isCardInfoEmpty();
    }

    public static boolean isMacAddrRight(CardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }

        if (ParamsEmptyChecker.isEmpty(cardInfo.bluetoothMac4)) {
            return false;
        }

        // Only bluetoothMac4 is tested here; bluetoothMac3 plays no part.
        if (cardInfo.bluetoothMac4.startsWith("01")
                || cardInfo.bluetoothMac4.endsWith("01")) {
            return true;
        }

        return false;
    }

    public boolean isCardInfoEmpty() {
        // Only bluetoothMac3 and initConnectPin are passed; the other four fields do not affect
        // the result.
        if (ParamsEmptyChecker.isEmpty(bluetoothMac3, initConnectPin)) {
            return true;
        }
        return false;
    }
}
