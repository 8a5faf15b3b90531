package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

/**
 * Handler bound to a GetMiroVelInfoSession, whose builder calls bind on it.
 */
public interface UkInfoUseCase extends ResultCallback<GetMiroVelInfoSession> {
    UKInfo getUkInfo() throws CISSException;
}
