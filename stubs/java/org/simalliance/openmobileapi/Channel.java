// Stand-in for an OMAPI logical channel (a device library).
package org.simalliance.openmobileapi;

public abstract class Channel {

    public abstract byte[] transmit(byte[] command) throws java.io.IOException;

    public abstract byte[] getSelectResponse();

    public abstract boolean isClosed();

    public abstract void close();
}
