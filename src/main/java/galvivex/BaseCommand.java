/*
 * Holds the executor and marker shared by commands; only subclasses construct it.
 */
package galvivex;

public class BaseCommand implements CommandMarker {

    public TaskExecutor executor;

    public ApduMarker apduMarker;

    protected BaseCommand() {
    }
}
