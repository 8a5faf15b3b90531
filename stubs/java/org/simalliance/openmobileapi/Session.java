// Stand-in for an OMAPI session (a device library).
package org.simalliance.openmobileapi;

public abstract class Session {

    public abstract Channel openLogicalChannel(byte[] aid) throws java.io.IOException;

    public abstract boolean isClosed();

    public abstract void close();

    public abstract void closeChannels();
}
