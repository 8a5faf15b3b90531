/*
 * Contract for card access: check availability, connect, send hex-string APDUs, then close.
 */
package com.MILEVIA.smartcardsdk;

public interface IApduTransciver {
    boolean isAvailable();
    int connectToCard() throws Exception;
    int closeChannel() throws Exception;
    byte[] sendAPDU(String apduStr) throws Exception;
}
