/*
 * Maps a SIM card revision string to a PIN-verification style, with the empty key acting as the
 * default. Both entries currently hold a VerifyPinStyleSix instance.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.style.VerifyPinStyleSix;

import java.util.HashMap;
import java.util.Map;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * MIROVEL PIN style注册器
 */

public class PinStyleRegistry {
    private static Map<String, ReaderController> styleMap = new HashMap<>();
    static {
        styleMap.put("", new VerifyPinStyleSix());
        styleMap.put("1010000000000013", new VerifyPinStyleSix());
    }

    /**
     * Null, empty and unknown revisions all resolve to the "" entry, so the result is non-null
     * while that entry exists.
     */
    public static ReaderController getStyle(String simCardRevision) {
        if(ParamsEmptyChecker.isEmpty(simCardRevision)) {
            simCardRevision = "";
        }

        ReaderController style =  styleMap.get(simCardRevision);
        if( style == null) {
            style = styleMap.get("");
        }

        return style;
    }

    public static PinStyleCallbackWrapper createVerifier(String simCardRevision, CardObjectCallback callback) {
        ReaderController style = getStyle(simCardRevision);
        // Pairs the chosen style with the caller's callback.
        return new PinStyleCallbackWrapper(style, callback);
    }
}
