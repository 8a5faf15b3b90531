/*
 * Contract for reporting an error message with its numeric code; implementations may throw
 * CISSFailure.
 */
package galvivex;

public interface ErrorHandler {
    void handleError(String errorMsg, int errorCode) throws CISSFailure;
}
