/*
 * Holds the registry, engine and key reader; getSession asks the registry's factory on each call,
 * so repo must be set first.
 */
package galvivex;

public class CissContext extends BaseCommand {
    public ComponentRegistry repo;
    public MirovelApi mirovel;
    public CardKeyReader keyService;

    public CissApi getSession() {
        return repo.getFactory();
    }
}
