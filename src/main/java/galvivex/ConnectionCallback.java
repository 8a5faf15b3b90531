package galvivex;

/**
 * 接收T类型结果的回调.
 *
 * @param <T> 回调参数类型
 */
public interface ConnectionCallback<T> {
    /**
     * 回调结果.
     *
     * @param result 结果
     */
    void onResult(T result);
}
