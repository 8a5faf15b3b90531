/*
 * Turns a ReadCerParam into bytes, may throw CISSException, and receives UseCaseTask results.
 */
package galvivex;


import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CissExecutor extends ResultCallback<UseCaseTask> {
    byte[] execute(ReadCerParam param) throws CISSException;
}
