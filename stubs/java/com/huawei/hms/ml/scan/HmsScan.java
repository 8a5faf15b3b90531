// Stand-in for HMS Scan Kit's HmsScan: one decoded code (its text).
package com.huawei.hms.ml.scan;

import java.io.Serializable;

public class HmsScan implements Serializable {
    public static final int QRCODE_SCAN_TYPE = 1;

    private final String originalValue;
    private final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }
}
