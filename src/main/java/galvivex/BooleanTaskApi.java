package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * <p>Description  : BooleanTaskApi.java.</p> 设备信息回调
 */
public interface BooleanTaskApi extends ResultCallback<CommandTask> {
    /**
     * 实现该方法,返回回调任务
     */
    Boolean execute(ReadDeviceInfoParam taskParam) throws CISSException;

}
