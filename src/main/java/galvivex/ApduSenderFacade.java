package galvivex;

import android.content.Context;
import android.os.Build;

/**
 * The SIM card's OMA channel: android.se.omapi from Android 9 on, the SIMalliance service before.
 */
public class ApduSenderFacade {

    /**
     * Told when the OMA service has connected.
     */
    public interface SessionListener {
        void onReady();
    }

    /** When set, the card channel used instead of the device's. */
    public static ApduSender card;

    public static ApduSender getInstance(Context context) {
        if (card != null) {
            return card;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return AndroidOmaApduSender.getInstance(context);
        }
        return OmaApduSender.getInstance(context);
    }
}
