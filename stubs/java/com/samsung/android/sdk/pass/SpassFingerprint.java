// Stand-in for Samsung Pass's SpassFingerprint: no Samsung sensor here, so identify requests are refused.
package com.samsung.android.sdk.pass;

import android.content.Context;

import java.util.ArrayList;

public class SpassFingerprint {
    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    /**
     * Throws at once, so the listener is never called, unlike a real Samsung sensor session, which
     * reports through it.
     */
    public void startIdentify(IdentifyListener listener) {
        throw new IllegalStateException("Samsung Pass is not available on this device");
    }

    public void setIntendedFingerprintIndex(ArrayList<Integer> requestedIndex) {
    }

    public int getIdentifiedFingerprintIndex() {
        throw new IllegalStateException("no identify has run");
    }

    public String getGuideForPoorQuality() {
        return null;
    }
}
