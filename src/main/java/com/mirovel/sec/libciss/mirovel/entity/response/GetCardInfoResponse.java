/*
 * Reply for card info that carries a timestamp and a signature around a list of
 * CardInfoListEntity, with one entry for each card.
 */
package com.mirovel.sec.libciss.mirovel.entity.response;

import java.util.List;

public class GetCardInfoResponse {

    /**
     * timestamp: 时间戳
     * signature: 签名字符串
     * cardInfoList: 卡片信息
     */

    public String timestamp;
    public String signature;
    public List<CardInfoListEntity> cardInfoList;  //卡片信息列表

    /**
     * Holds the fields for one card, all as strings: manufacturer, cardType, initConnectPin,
     * iccid, bluetoothMac3 and bluetoothMac4.
     */
    public static class CardInfoListEntity {
        public String manufacturer;
        public String cardType;
        public String initConnectPin;
        public String iccid;
        public String bluetoothMac3;
        public String bluetoothMac4;
    }
}
