/*
 * Reads the list of application names from the key's app manager as a synchronous use case.
 * queryList hands the query to the inherited executeSync and casts the result to a List. attach is
 * the override that casts the parameter and calls doReadAppList. The casts rely on the component
 * being a SignCommand.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.List;

public class ReadAppListTask extends MiroVelLiteUseCase<Object, Object, SignCommand> implements ListQueryHandler {

    @Override
    public List queryList(SignCommandQuery params) throws CISSException {
        return (List) super.executeSync(params);
    }

    @Override
    protected Object attach(Object params) throws CISSException {
        return doReadAppList((SignCommandQuery) params);
    }

    protected List<String> doReadAppList(SignCommandQuery query) throws CISSException {
        AppLog.logDebug("ReadAppListCISSSKFJava", "buildUseCase");
        return ((SignCommand) component).keyOps.getAppManager().getAppList();
    }

    @Override
    protected String getTag() {
        return "ReadAppListCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ReadAppListCISSSKFJava";
    }
}
