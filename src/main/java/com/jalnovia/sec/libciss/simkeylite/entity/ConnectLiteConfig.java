/*
 * Collects which channels a connection may use (OMA, NFC, BLE by MAC address) plus the
 * disableExistingChannel flag. Callers start with newBuilder, chain the use methods, then call
 * build, which copies the builder's values into public fields of a new ConnectLiteConfig. build
 * rejects a builder with no channel chosen, and disableExistingChannel alone does not count as
 * one.
 */
package com.jalnovia.sec.libciss.simkeylite.entity;

import cissskfjava.dd;
import cissskfjava.fd;

public final class ConnectLiteConfig {
    public static final class Builder{
        private boolean useOMA = false;
        private int bleType = BleType.none;
        private String bleValue = "";
        private boolean useNFC = false;
        private boolean disableExistingChannel = false;        //是否禁用已存在的通道

        private Builder() {
        }

        public ConnectLiteConfig build(){
            // Example: newBuilder().disableExistingChannel().build() throws
            // IllegalArgumentException, while newBuilder().useNFC().build() succeeds.
            if(this.useOMA || bleType !=  BleType.none || this.useNFC){

                return new ConnectLiteConfig(this);
            }else {
                throw new IllegalArgumentException("没有选择任何一个通道!");
            }

        }
        /**
         * A builder starts with this false, and no method clears it once set.
         */
        public Builder disableExistingChannel(){
            this.disableExistingChannel = true;
            return this;
        }

        /**
         * bleType and bleValue are set only after the MAC passes the checks. bleValue keeps the
         * string exactly as passed, spaces included.
         */
        public Builder useBleByMac(String mac){
            final String original = mac;

            fd.a(mac);


            // When dd.a returns true for the raw string, the MAC is rejected before any spaces are
            // stripped.
            if(dd.a(mac)){
                throw new IllegalArgumentException("蓝牙MAC地址格式不正确");
            }

            // Only space characters are removed; tabs and other whitespace stay and count toward
            // the length.
            mac = mac.replace(" ","");

            // After stripping, length 17 is the only check, matching a form such as
            // AA:BB:CC:DD:EE:FF; the characters themselves are not examined here.
            if(mac.length()!=17){
                throw new IllegalArgumentException("蓝牙MAC地址格式不正确");
            }
            this.bleType = BleType.mac;
            this.bleValue = original;
            return this;
        }

        public Builder useNFC(){
            this.useNFC = true;
            return this;
        }

        public Builder useOMA(){
            this.useOMA = true;
            return this;
        }
    }
    public interface BleType{
        int none = 0;
        int mac = 1;
    }

    /**
     * Private, so build is the only way to get an instance, and only after its channel check.
     */
    private ConnectLiteConfig(Builder builder){
        this.useOMA = builder.useOMA;
        this.bleType = builder.bleType;
        this.bleValue = builder.bleValue;
        this.useNFC = builder.useNFC;
        this.disableExistingChannel = builder.disableExistingChannel;
    }

    public static Builder newBuilder(){
        return new Builder();
    }


    /**
     * Public and writable, so a built config can later be set to no channel, a state build would
     * have refused.
     */
    public boolean useOMA = false;
    public int bleType = BleType.none;
    public String bleValue = "";
    public boolean useNFC = false;
    public boolean disableExistingChannel = false;        //是否禁用已存在的通道

    @Override
    public String toString() {
        return "ConnectLiteConfig{" +
                "useOMA=" + useOMA +
                ", useNFC=" + useNFC +
                ", bleType=" + bleType +
                ", bleValue=" + bleValue +
                ", disableExistingChannel=" +disableExistingChannel +
                '}';
    }
}
