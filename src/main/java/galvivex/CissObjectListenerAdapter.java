/*
 * Use case that registers the CISS object listener from a config parameter with the component
 * repository, run synchronously through executeSync.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class CissObjectListenerAdapter extends AbstractUseCase<Object, Object, ServiceCommand> implements CardCommandHandler {
    protected Void doRegisterListener(CissConfigParam s) throws CISSException {
        this.component.repo.getListener().onObject(s.cissObjectListener);
        return null;
    }

    @Override
    protected String getTag() {
        return "CISSObjectListenerSKFJava";
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        // The parameter is cast to CissConfigParam, so any other type throws ClassCastException.
        return doRegisterListener((CissConfigParam) param);
    }

    @Override
    public Void handle(CissConfigParam s) throws CISSException {
        // Returns null on success.
        return (Void) super.executeSync(s);
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "CISSObjectListenerSKFJava";
    }
}
