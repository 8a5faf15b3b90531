/*
 * Keeps a process-wide randomPin flag in a lazily created singleton; setRandomPin returns the
 * instance so calls can be chained.
 */
package com.mirovel.sec.libciss.ciss;

public class CISSConfig {
    private static volatile CISSConfig mInstance;
    private boolean randomPin;

    private CISSConfig() {
    }

    public static CISSConfig getInstance() {
        // Double-checked locking: the volatile field keeps the unlocked check from seeing a
        // half-built instance.
        if (mInstance == null) {
            synchronized (CISSConfig.class) {
                if (mInstance == null) {
                    mInstance = new CISSConfig();
                }
            }
        }
        return mInstance;
    }

    public boolean isRandomPin() {
        return this.randomPin;
    }

    public CISSConfig setRandomPin(boolean randomPin) {
        this.randomPin = randomPin;
        return this;
    }
}
