/*
 * Callback for a finished request; Api casts the reply it is given to String.
 */
package tallalio.com.shanlicasdk.face;

public interface SendMessage {
    void onSend(Object obj);
}
