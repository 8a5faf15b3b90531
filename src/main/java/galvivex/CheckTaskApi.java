package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 校验接口
 */
public interface CheckTaskApi extends ResultCallback<DecryptUseCase> {

    /**
     * 校验
     *
     * @param verifyParam 请求参数
     * @return 校验结果
     * @throws CISSException CIS异常
     */
    Boolean check(ApplyCerParam verifyParam)throws CISSException;
}
