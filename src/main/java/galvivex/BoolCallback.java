/*
 * Callback that receives a single boolean result from a function call.
 */
package galvivex;

public interface BoolCallback {
    // 回调方法，用于接收函数执行结果
    void onResult(boolean result);
}
