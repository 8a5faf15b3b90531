/*
 * Use case that asks the platform for random data of a requested length and returns it as a
 * string, rejecting a null or invalid param before the call.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.util.Preconditions;

public class GetRandomUseCase extends AbstractUseCase<String, GetRandomParam, SecChannelTask> implements StringTaskApi {
    @Override
    public String execute(GetRandomParam param) throws CISSException {
        return super.executeSync(param);
    }


    /**
     * Express the task to be executed.
     */
    @Override
    protected String attach(GetRandomParam param) throws CISSException {
        AppLog.logInfo(getTag(), "buildUseCase");
        try {
            // A null param is rejected here, and that exception goes to the generic handler below,
            // which wraps it as IllegalStateException.
            Preconditions.checkNotNull(param);
            if (!param.validate()) {
                // Validation failures use this CISS error so the catch clause below passes them
                // through unchanged.
                throw new CISSFailure(500001, "参数校验错误");
            }
            return component.getMirovelLite()/*平台接口*/.genRandom(param.length);
        } catch (CISSException e) {
            throw e;
        } catch (Exception e) {
            AppLog.logWarningException(getTag(), e.getMessage(), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 指示此订阅者的领域/模块的特征的逻辑名称。
     */
    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return TAG;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    private static final String TAG = "GetRandomSKFJava";
}
