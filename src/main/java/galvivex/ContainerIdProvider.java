package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;

/**
 * 外部接口回调
 */
public interface ContainerIdProvider extends ResultCallback<ContainerParam> {

    /**
     * @param signkeyInfo 密钥对信息
     * @throws CISSException
     */
    ContainerIdInfo getContainerId(GenSignKeyPairParam signkeyInfo) throws CISSException;
}
