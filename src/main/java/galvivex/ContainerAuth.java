/*
 * Mutable holder that pairs a secure-channel APDU with key and MAC-key strings, both of which
 * start empty rather than null.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;

public class ContainerAuth {
    public BuildSecChannelApdu apdu;
    public String key = "";
    public String macKey = "";
}
