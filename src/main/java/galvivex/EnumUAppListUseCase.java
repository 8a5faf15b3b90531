/*
 * Use case that returns the list of application identifiers reported by the platform's enumUapp
 * call, run through the shared synchronous executor of AbstractUseCase.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.List;

public class EnumUAppListUseCase extends AbstractUseCase<List<String>, SimpleMiroVelParam, SecChannelParam> implements CertListQuery {


    @Override
    public List listCerts(SimpleMiroVelParam param) throws CISSException {
        return super.executeSync(param);
    }


    /**
     * Express the task to be executed.
     */
    @Override
    protected List<String> attach(SimpleMiroVelParam param) throws CISSException {
        AppLog.logInfo(getTag(), "buildUseCase");
        // The parameter is ignored; the result comes straight from the platform, and its
        // exceptions propagate unchanged.
        return component.getMirovelLite()/*平台接口*/.enumUapp();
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

    private static final String TAG = "EnumUAppListSKFJava";
}
