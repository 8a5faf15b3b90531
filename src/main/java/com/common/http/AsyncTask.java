package com.common.http;

/**
 * AsyncTask of the library: exe runs it on the thread pool, TAG names the task in logs.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

    protected final String TAG = getClass().getSimpleName();

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> exe(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
