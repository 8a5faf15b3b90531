/*
 * Static factories for PIN providers bound to a card-object callback and an error handler.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.GetPin;

/**
 * Every method except createPin takes the UI class from AppContext.getInstance(). createPinPad
 * returns a CachingPinProvider rather than a GetPin.
 */
public class PinFactory {
    public static GetPin createPin(String uiClass, CardObjectCallback cardObject, ErrorHandler talInfo) {
        return new GetPinImpl(uiClass, cardObject, talInfo);
    }

    /**
     * The default, named and pad variants all take the UI class argument from
     * CissConfigHolder.cissAppid; only createPin lets the caller choose it.
     */
    public static GetPin createDefaultPin(CardObjectCallback cardObject, ErrorHandler talInfo) {
        return new GetPinImpl(CissConfigHolder.cissAppid, cardObject, talInfo);
    }

    /**
     * createNamedPin differs from createDefaultPin only in passing a title to GetPinImpl.
     */
    public static GetPin createNamedPin(CardObjectCallback cardObject, ErrorHandler talInfo, String title) {
        return new GetPinImpl(CissConfigHolder.cissAppid, cardObject, talInfo, title);
    }

    public static CachingPinProvider createPinPad(CardObjectCallback cardObject, ErrorHandler talInfo) {
        return new CachingPinProvider(CissConfigHolder.cissAppid, cardObject, talInfo);
    }
}
