/*
 * Builds a multi-line text report of the device: manufacturer, model, firmware display string, SDK
 * level, processor count, release and SDK version, each line ended by LocalConfig.CR.
 */
package galvivex;

import android.os.Build;

import tech.mirovel.dove.util.LocalConfig;

public class DeviceInfo {

    public static String getDeviceInfo() {
        return "设备制造商="
                + Build.MANUFACTURER + LocalConfig.CR + "手机的型号=" + Build.MODEL
                + LocalConfig.CR + "固件版本号=" + Build.DISPLAY + LocalConfig.CR
                + "SDK_INT=" + Build.VERSION.SDK_INT + LocalConfig.CR
                + "CoreNumber=" + Runtime.getRuntime().availableProcessors() + LocalConfig.CR
                + "RELEASE=" + Build.VERSION.RELEASE + LocalConfig.CR
                + "CISS_SDK_VERSION=" + VersionInfo.getVersion() + LocalConfig.CR;
    }
}
