/*
 * Single-method callback that receives one string result and returns nothing.
 */
package galvivex;

public interface StringCallback {

    void onResult(String result);
}
