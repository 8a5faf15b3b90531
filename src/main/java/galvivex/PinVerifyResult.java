/*
 * Holds a position, -1 until set, and a count starting at 0.
 */
package galvivex;

public class PinVerifyResult {
    public int position = -1;
    public int count = 0;

    public PinVerifyResult() {

    }
}
