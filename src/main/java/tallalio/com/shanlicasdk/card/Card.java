package tallalio.com.shanlicasdk.card;

/**
 * The CA SIM card the server knows for this SIM.
 */
public class Card {
    /** No card and the result already reported. */
    public static final Card NONE = new Card("");
    private String phone;

    public Card(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
