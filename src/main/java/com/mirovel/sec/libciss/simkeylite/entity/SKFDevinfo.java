/*
 * Mutable holder for device information: manufacturer, issuer, label, serial number, three
 * major/minor versions, algorithm capability values, space and buffer sizes, and a reserved byte
 * block. toString renders all of these fields for logging.
 */
package com.mirovel.sec.libciss.simkeylite.entity;

import java.util.Arrays;

public class SKFDevinfo {

    /**
     * Each Version field starts as its own instance at 0.0, so toString can read major and minor
     * without a null check unless a caller sets one to null.
     */
    public static class Version {
        public int major = 0;
        public int minor = 0;
    }

    /**
     * <pre>
     *  DEVINFO
     * </pre>
     */
    public Version Version = new Version();
    public String Manufacturer;
    public String Issuer;
    public String Label;
    public String SerialNumber;
    public Version HWVerison = new Version();
    public Version FirmwareVersion = new Version();
    public long AlgSymCap;
    public long AlgAsymCap;
    public long AlgHashCap;
    public long DevAuthAlgId;
    public long TotalSpace;
    public long FreeSpace;
    public long MaxECCBufferSize;
    public long MaxBufferSize;
    /**
     * Preallocated at 64 zero bytes; toString prints every byte through Arrays.toString.
     */
    public byte[] Reserved = new byte[64];

    @Override
    public String toString() {
        return "Devinfo{" +
                "Version=" + Version.major + "." + Version.minor +
                ", Manufacturer='" + Manufacturer + '\'' +
                ", Issuer='" + Issuer + '\'' +
                ", Label='" + Label + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", HWVerison=" + HWVerison.major + "." + HWVerison.minor +
                ", FirmwareVersion=" + FirmwareVersion.major + "." + FirmwareVersion.minor +
                ", AlgSymCap=" + AlgSymCap +
                ", AlgAsymCap=" + AlgAsymCap +
                ", AlgHashCap=" + AlgHashCap +
                ", DevAuthAlgId=" + DevAuthAlgId +
                ", TotalSpace=" + TotalSpace +
                ", FreeSpace=" + FreeSpace +
                ", MaxECCBufferSize=" + MaxECCBufferSize +
                ", MaxBufferSize=" + MaxBufferSize +
                ", Reserved=" + Arrays.toString(Reserved) +
                '}';
    }
}
