package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * <p>Description  : StringTaskApi.java.</p> SecChannel任务回调实现
 */
public interface StringTaskApi extends ResultCallback<SecChannelTask> {
    /**
     * 实现该方法,返回回调任务
     */
    String execute(GetRandomParam taskParam) throws CISSException;
}
