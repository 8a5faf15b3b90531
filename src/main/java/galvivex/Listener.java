/*
 * Callback contract for a start event and incoming remote message strings.
 */
package galvivex;

public interface Listener {

    void onStart();

    void onMessage(String remoteMsg);
}
