/*
 * Base for commands that hold the shared SessionContext2, with optional cached values that take
 * precedence over the component's own.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.MirovelLite;

public class ComponentHolder extends BaseCommand {


    public SessionContext2 component;
    protected MiroVelLiteService cachedDependencies;

    protected MirovelLite cachedMirovelLite;

    protected ComponentHolder() {

    }


    public MiroVelLiteService getDependencies() {
        // With no cached service, component must be set.
        return cachedDependencies != null ? cachedDependencies : component.cardSession;
    }

    public MirovelLite getMirovelLite() {
        return cachedMirovelLite != null ? cachedMirovelLite : component.getMirovelLite();
    }
}
