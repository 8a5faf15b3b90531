/*
 * Describes which channels a connection may use: OMA, NFC and one Bluetooth mode with its matching
 * value. Callers get a Builder from newBuilder(), call the use and flag methods in any order, then
 * build(), which refuses a config with no channel and copies each field across. Every Bluetooth
 * method overwrites both bleType and bleValue, so only the last one called takes effect. The flag
 * methods can only switch options on; a Builder has no way to turn one back off.
 */
package com.mirovel.sec.libciss.mirovel.entity.request;

import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.Preconditions;

public final class ConnectConfig {
    /**
     * Constants stored in bleType; only mac and phone carry a bleValue, and the other modes set it
     * to "".
     */
    public interface BleType {
        int none = 0;// 不使用蓝牙
        int mac = 1;// 使用mac地址进行连接
        int phone = 2;// 使用手机号进行连接
        int iccid = 3;// 使用ICCID进行连接
        int scan = 4;// 扫描蓝牙设备进行连接
        int scanIfIccidAbsent = 5;// 先用ICCID, 找不到设备时再扫描
    }

    /**
     * Public and non-final, so these values can still be changed after build().
     */
    public boolean useOMA = false;
    public int bleType = BleType.none;
    public String bleValue = "";
    public boolean notifyConnectResult = false;// 主动通知连接过程
    public boolean useNFC = false;
    public boolean disableExistingChannel = false;

    private ConnectConfig(Builder builder) {
        useOMA = builder.useOMA;
        notifyConnectResult = builder.notifyConnectResult;
        bleType = builder.bleType;
        bleValue = builder.bleValue;
        useNFC = builder.useNFC;
        disableExistingChannel = builder.disableExistingChannel;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "ConnectConfig{" +
                "useOMA=" + useOMA +
                ", useNFC=" + useNFC +
                ", bleType=" + bleType +
                ", bleValue=" + bleValue +
                ", disableExistingChannel=" + disableExistingChannel +
                ", notifyConnectResult=" + notifyConnectResult +
                '}';
    }

    public final static class Builder {
        private boolean useOMA = false;
        private int bleType = BleType.none;
        private String bleValue = "";
        private boolean notifyConnectResult = false;
        private boolean useNFC = false;
        private boolean disableExistingChannel = false;

        private Builder() {
        }

        public ConnectConfig build() {
            // Bluetooth alone is enough: newBuilder().useBleByScan().build() passes because
            // bleType is 4, while newBuilder().build() throws because all three channels are off.
            if (!useOMA && bleType == BleType.none && !useNFC) {
                throw new IllegalArgumentException("没有选择任何一个通道!");
            }
            return new ConnectConfig(this);
        }

        public Builder disableExistingChannel() {
            this.disableExistingChannel = true;
            return this;
        }

        public Builder notifyConnectResult() {
            notifyConnectResult = true;
            return this;
        }

        public Builder useBleByICCID() {
            this.bleType = BleType.iccid;
            // Cleared so an address or phone number from an earlier Bluetooth call does not linger
            // with the new mode.
            this.bleValue = "";
            return this;
        }

        /**
         * bleType and bleValue are assigned only after validation, so a rejected address leaves
         * the builder unchanged.
         */
        public Builder useBleByMac(String macAddr) {
            Preconditions.checkNotNull(macAddr);
            // Spaces are removed before counting, so "AA:BB:CC:DD:EE:FF" (17 characters) is
            // accepted and a bare 12-digit form fails; the separator characters themselves are not
            // checked.
            if (ParamsEmptyChecker.isEmpty(macAddr) || macAddr.replace(" ", "").length() != 17) {
                throw new IllegalArgumentException("蓝牙MAC地址格式不正确");
            }
            this.bleType = BleType.mac;
            this.bleValue = macAddr;
            return this;
        }

        public Builder useBleByPhone(String phone) {
            this.bleType = BleType.phone;
            this.bleValue = phone;

            Preconditions.checkNotNull(phone);
            // Eleven characters are required once spaces are removed, but the stored bleValue
            // keeps the spaces as passed.
            if (ParamsEmptyChecker.isEmpty(phone) || phone.replace(" ", "").length() != 11) {
                throw new IllegalArgumentException("手机号码不正确");
            }
            return this;
        }

        public Builder useBleByScan() {
            this.bleType = BleType.scan;
            this.bleValue = "";
            return this;
        }

        public Builder useBleByScanIfICCIDAbsent() {
            this.bleType = BleType.scanIfIccidAbsent;
            this.bleValue = "";
            return this;
        }

        public Builder useNFC() {
            this.useNFC = true;
            return this;
        }

        public Builder useOMA() {
            this.useOMA = true;
            return this;
        }
    }
}
