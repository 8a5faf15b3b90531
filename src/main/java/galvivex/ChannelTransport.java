package galvivex;

import java.io.IOException;

/**
 * Builds a certificate request in two steps: the data the card signs, then the request around the signature.
 */
public interface ChannelTransport {
    byte[] sendCommand(String subject, int algorithmType, byte[] publicKey) throws Exception;

    byte[] sendRaw(byte[] signature) throws IOException;
}
