/*
 * Combines the SetPin and GetPin contracts into one interface.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.GetPin;
import com.mirovel.sec.libciss.simkeylite.SetPin;

public interface PinHandler extends SetPin, GetPin {
}
