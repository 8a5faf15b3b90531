package galvivex;

/**
 * Defaults are version 1, ready set, and a 32-slot long buffer that starts at zero.
 */
public class LongBlockState {

    public int version = 1;
    public boolean ready = true;
    public long[] buffer = new long[32];
}
