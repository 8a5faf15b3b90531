/*
 * Turns the result of a secure-channel initialisation into the APDU that modifies a serial number,
 * or fails with CISSFailure.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;

public interface ModifySerialApduBuilder {
    ModifySerialNumberApdu buildApdu(BuildSecChannelInitResult result) throws CISSFailure;
}
