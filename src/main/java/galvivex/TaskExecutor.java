/*
 * Executor subtype declaring no methods of its own; it only narrows the type.
 */
package galvivex;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {}
