/*
 * Builds a ModifyKeyApdu from a secure-channel init result, and may fail with CISSFailure.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;

public interface ModifyKeyApduBuilder  {
    ModifyKeyApdu buildModifyKey(BuildSecChannelInitResult initResponse) throws CISSFailure;
}
