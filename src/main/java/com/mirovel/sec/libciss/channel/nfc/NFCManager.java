/*
 * Static helpers around the device's default NfcAdapter. enableDispatch sends every discovered tag
 * to the given activity through a single-top PendingIntent, but only when an adapter exists and
 * NFC is switched on; disableDispatch turns dispatch off whenever an adapter exists. setIntent
 * stores the latest intent whose action is an NFC discovery action in one static field that
 * getIntent returns, and readCardId turns a tag's id bytes into hex text.
 */
package com.mirovel.sec.libciss.channel.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import galvivex.AppLog;

import tech.mirovel.dove.security.HexStringConvert;

public final class NFCManager {
    private static final String TAG = "NFCManager";
    /**
     * Last intent accepted by setIntent; it stays null until one is accepted and is shared by all
     * callers without synchronization.
     */
    private static Intent intent;

    private NFCManager() {
    }

    public static void disableDispatch(Activity activity) {
        // No enabled check here, so a null adapter is the only case that skips the call.
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (defaultAdapter != null) {
            defaultAdapter.disableForegroundDispatch(activity);
        }
    }

    public static void enableDispatch(Activity activity) {
        if (isSupportNFC(activity)) {
            // FLAG_ACTIVITY_SINGLE_TOP makes a tag reach the running activity instead of starting a
            // new instance. PendingIntent.FLAG_MUTABLE lets the system add the tag extras. Null
            // filters and tech lists accept every tag.
            NfcAdapter.getDefaultAdapter(activity).enableForegroundDispatch(activity, PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    public static Intent getIntent() {
        return intent;
    }

    /**
     * The intent must be non-null; a null action simply fails all three comparisons and gives
     * false.
     */
    public static boolean isNFCIntent(Intent intent) {
        return "android.nfc.action.NDEF_DISCOVERED".equals(intent.getAction()) || "android.nfc.action.TECH_DISCOVERED".equals(intent.getAction()) || "android.nfc.action.TAG_DISCOVERED".equals(intent.getAction());
    }

    /**
     * Logs a warning and returns false for a missing adapter or for NFC switched off in settings;
     * only a present, enabled adapter gives true.
     */
    private static boolean isSupportNFC(Context context) {
        String str;
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
        if (defaultAdapter == null) {
            str = "NfcAdapter null";
        } else if (!defaultAdapter.isEnabled()) {
            str = "请在设置中打开NFC开关！";
        } else {
            return true;
        }
        AppLog.logWarning(TAG, str);
        return false;
    }

    public static String readCardId(Intent intent) {
        Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
        // A missing tag extra gives an empty string, never null.
        return tag != null ? HexStringConvert.parseByte2HexStr(tag.getId()) : "";
    }

    public static void setIntent(Intent intent) {
        // Non-NFC intents are ignored, so the previously stored intent is kept rather than
        // cleared.
        if (isNFCIntent(intent)) {
            NFCManager.intent = intent;
        }
    }
}
