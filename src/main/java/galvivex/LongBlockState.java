package galvivex;

/**
 * Defaults are mode 1, padding set, and a 32-slot long buffer that starts at zero.
 */
public class LongBlockState {

    public int mode = 1;
    public boolean padding = true;
    public long[] buffer = new long[32];
}
