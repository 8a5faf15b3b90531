/*
 * Result callback over SignCommand that also maps a ProgressRequest to a list of strings, or
 * throws CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.List;

public interface ListQueryHandler extends ResultCallback<SignCommand> {
    List<String> queryList(ProgressRequest param) throws CISSException;
}
