/*
 * Callback that receives a key and a value together and returns nothing.
 */
package galvivex;

public interface KeyValueCallback<K, V> {
    void accept(K k, V v);
}
