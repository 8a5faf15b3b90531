/*
 * Wraps two PIN sources created for the same type and callback. getPinForSet asks the PinProvider
 * and marks the PIN as set, while getPin asks the GetPin made by PinFactory. Each answer replaces
 * the cached pin.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.GetPin;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 缓存最近一次取得的口令的pinprovider
 */
public class CachingPinProvider implements PinHandler {
    private PinProvider pinSetter;
    private GetPin pinGetter;
    private String pin = "";
    private boolean pinSet = false; // 是否已经通过getPinForSet设置口令

    public CachingPinProvider(String type, CardObjectCallback callback, ErrorHandler errorHandler) {
        pinSetter = new PinProvider(type, callback);
        pinGetter = PinFactory.createPin(type, callback, errorHandler);
    }

    public boolean isPinSet() {
        return pinSet;
    }

    @Override
    public String getPin(String certId, int isSign, int remainTimes) {
        // When isSign is 0, a non-empty cached PIN is reused; any other isSign value always asks
        // pinGetter again.
        if (isSign == 0 && !ParamsEmptyChecker.isEmpty(pin)) {
            return pin;
        }
        pin = pinGetter.getPin(certId, isSign, remainTimes);
        return pin;
    }

    @Override
    public String getPinForSet() {
        pin = pinSetter.getPinForSet();
        pinSet = true;
        return pin;
    }
}
