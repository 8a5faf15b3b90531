/*
 * Plain holder for a result code, a ticket and a message.
 */
package galvivex;

public class PinInfo {
    public int code;
    public String ticket;
    public String message;
}
