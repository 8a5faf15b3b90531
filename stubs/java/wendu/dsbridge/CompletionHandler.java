// Stand-in for DSBridge's CompletionHandler: how a bridged method hands its result back to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
