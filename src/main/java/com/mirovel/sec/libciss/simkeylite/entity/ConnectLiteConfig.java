/*
 * Holds the connection channel choices: OMA, NFC and BLE by MAC address, plus a flag to disable an
 * existing channel. Callers get a Builder from newBuilder, call any of its use methods and
 * disableExistingChannel in any order, then call build. build copies the builder's five fields
 * into a new config, and it refuses a configuration in which no channel is selected.
 */
package com.mirovel.sec.libciss.simkeylite.entity;

import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.Preconditions;

/**
 * <pre>
 *  desc   : simkeylite的初始化配置，主要配置BLE的初始化方式
 * </pre>
 */
public final class ConnectLiteConfig {

    public static final class Builder {
        private boolean useOMA = false;
        private int bleType = BleType.none;
        private String bleValue = "";
        private boolean useNFC = false;
        private boolean disableExistingChannel = false;

        private Builder() {

        }

        public ConnectLiteConfig build() {
            // BLE counts as selected once useBleByMac has set bleType to mac.
            // disableExistingChannel alone does not count, so a builder with only that flag set
            // throws IllegalArgumentException.
            if (useOMA || bleType != BleType.none || useNFC) {
                return new ConnectLiteConfig(this);
            } else {
                throw new IllegalArgumentException("没有选择任何一个通道!");
            }
        }

        /**
         * 禁用已经存在的通道
         *
         * @return Builder
         */
        public Builder disableExistingChannel() {
            this.disableExistingChannel = true;
            return this;
        }

        public Builder useBleByMac(String macAddress) {
            Preconditions.checkNotNull(macAddress);
            // Spaces are stripped only for the length test, and the address is stored as given,
            // spaces included. For example, "AA:BB:CC:DD:EE:FF" has 17 characters and passes,
            // while "AABBCCDDEEFF" has 12 and throws.
            if (!ParamsEmptyChecker.isEmpty(macAddress) && macAddress.replace(" ", "").length() == 17) {
                this.bleType = BleType.mac;
                this.bleValue = macAddress;
                return this;
            } else {
                throw new IllegalArgumentException("蓝牙MAC地址格式不正确");
            }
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

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean useOMA = false;

    public int bleType = BleType.none;

    public String bleValue = "";

    public boolean useNFC = false;

    public boolean disableExistingChannel = false;

    private ConnectLiteConfig(Builder builder) {
        useOMA = builder.useOMA;
        bleType = builder.bleType;
        bleValue = builder.bleValue;
        useNFC = builder.useNFC;
        disableExistingChannel = builder.disableExistingChannel;
    }

    @Override
    public String toString() {
        return "ConnectLiteConfig{" +
                "useOMA=" + useOMA +
                ", useNFC=" + useNFC +
                ", bleType=" + bleType +
                ", bleValue=" + bleValue +
                ", disableExistingChannel=" + disableExistingChannel +
                '}';
    }

    /**
     * Integer codes stored in bleType; none means no BLE channel was chosen and mac means bleValue
     * holds a MAC address.
     */
    public interface BleType {
        int none = 0;
        int mac = 1;
    }
}
