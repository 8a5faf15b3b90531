/*
 * Updates the user password from an UpdatePasswordParam, and receives its UpdatePasswordSession
 * through the inherited onResult callback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface UpdatePasswordUseCaseContract extends ResultCallback<UpdatePasswordSession> {

    /**
     * @param updateParam 更新用户密码的参数
     * @throws CISSException
     */
    Void updatePassword(UpdatePasswordParam updateParam) throws CISSException;
}
