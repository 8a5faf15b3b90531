// Stand-in for an OMAPI reader (a device library); SEService lists none on this device.
package org.simalliance.openmobileapi;

public abstract class Reader {

    public abstract String getName();

    public abstract Session openSession() throws java.io.IOException;
}
