/*
 * Gives the lite SDK a PIN to set by asking the user through a session built from the app id and
 * PIN listener, with the request marked as a first entry.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.SetPin;

/**
 * 获取用户输入的PIN
 */
public final class PinProvider implements SetPin {
    private SecureApduChannel pinInput;

    private CardObjectCallback pinParam;

    public PinProvider(String appId, CardObjectCallback pinParam) {
        this.pinInput = RequestFactory.createSession(appId, pinParam);
        this.pinParam = pinParam;
    }

    @Override
    public String getPinForSet() {
        try {
            FirstPinParam inputParam = FirstPinParam.newBuilder()
                    .setPinListener(pinParam)
                    .setFirst(true)
                    .build();
            return this.pinInput.apduSender.inputPin(inputParam);
        } catch (Exception e) {
            return "";
        }
    }
}
