/*
 * Maps a key of type K to a GenericHolder wrapping a value of type V.
 */
package galvivex;

public interface Loader<K, V> {
    GenericHolder<V> load(K param);
}
