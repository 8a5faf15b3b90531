/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package galvivex;

public class CardRuntimeException extends RuntimeException{
    public CardRuntimeException(String message) {
        super(message);
    }
}
