/*
 * Generic callback that receives a finished CommandMarker of type T.
 */
package galvivex;

public interface ResultCallback<T extends CommandMarker> {
    void onResult(T param);
}
