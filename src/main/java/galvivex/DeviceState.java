/*
 * Groups public mutable fields with defaults: version 1, enabled true, zeroed bits.
 */
package galvivex;

public class DeviceState {
	public int version = 1;
    public boolean enabled = true;
    /**
     * 32 longs hold 2048 bits, all clear at construction.
     */
    public long[] bits = new long[32];
}
