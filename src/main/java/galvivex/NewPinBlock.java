/*
 * Immutable SetPin implementation that returns the PIN given at construction.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.SetPin;

public final class NewPinBlock implements SetPin {
    public String getPinForSet() {
        return pin;
    }

    public NewPinBlock(final String aPin) {
        pin = aPin;
    }

    private String pin = "";
}
