/*
 * Runs each task at once on the calling thread, so its exceptions reach the caller.
 */
package galvivex;

public class DirectExecutor implements TaskExecutor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }

}
