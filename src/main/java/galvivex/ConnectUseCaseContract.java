/*
 * Runs a ConnectParam to a Boolean and receives SecureChannelContext results.
 */
package galvivex;


import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ConnectUseCaseContract extends ResultCallback<SecureChannelContext> {
    Boolean run(ConnectParam param) throws CISSException;
}
