/*
 * Future that is already complete with the value given at construction: both get methods return it
 * at once and ignore any timeout, cancel always returns false and isCancelled is always false. A
 * null value is returned as null.
 */
package galvivex;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ImmediateFuture<Result> implements Future<Result> {
    private Result value;

    public ImmediateFuture(Result value) {
        this.value = value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Result get() throws InterruptedException, ExecutionException {
        return value;
    }

    @Override
    public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return value;
    }
}
