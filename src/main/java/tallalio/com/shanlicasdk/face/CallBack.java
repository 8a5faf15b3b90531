package tallalio.com.shanlicasdk.face;

/**
 * Result of a card job: code (1 success, negative failure), the card's phone, a state, the carrier and a message.
 */
public interface CallBack {
    void onResult(int code, String phone, int state, String carrier, String message);
}
