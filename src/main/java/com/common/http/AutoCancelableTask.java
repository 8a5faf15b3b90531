/*
 * Keeps a registry of live tasks shared across the process, so that one call can cancel every
 * pending task created for the same context or given the same tag. Each instance adds itself to a
 * static synchronized set when constructed. It leaves the set in onPostExecute or onCancelled.
 * cancelAll walks the set while holding its lock and calls cancel(true) on each task whose tag
 * equals the one given.
 */
package com.common.http;

import android.content.Context;

import com.common.log.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>实现自动取消</p>
 */
public abstract class AutoCancelableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Starts as String.valueOf(context), or null when the context was null, and setTag(String) may
     * overwrite it later.
     */
    private String tag;

    /**
     * Static and shared by every subclass on every thread, so a task stays strongly referenced
     * here until one of the two removing callbacks runs.
     */
    private static final Set<AutoCancelableTask> mCurrentRequest = Collections
            .synchronizedSet(new HashSet<AutoCancelableTask>());

    /**
     * 构造函数
     *
     * @param context 上下文
     */

    public AutoCancelableTask(Context context) {
        setTag(context);
        // Registration happens in the constructor, before the task is executed, so cancelAll can
        // reach a task that has not started yet.
        mCurrentRequest.add(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Removing the finished task keeps the static set from holding it forever.
        mCurrentRequest.remove(this);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mCurrentRequest.remove(this);
        Log.d(TAG, "onCancelled:" + tag);
    }

    public AutoCancelableTask setTag(String tag) {
        // A null tag is ignored, so the tag taken from the context stays in place.
        if (tag == null) {
            return this;
        }
        this.tag = tag;
        return this;
    }

    private AutoCancelableTask setTag(Context context) {
        if (context == null) {
            return this;
        }
        this.tag = String.valueOf(context);
        return this;
    }

    public static void cancelAll(String tag) {
        if (tag == null)
            return;
        // Iterating a Collections.synchronizedSet needs its monitor held by hand; without it, a
        // task added or removed on another thread could break the loop.
        synchronized (mCurrentRequest) {
            for (AutoCancelableTask task : mCurrentRequest) {
                if (tag.equals(task.tag)) {
                    Log.d("AutoCancelableTask", "cancel tag:" + tag);
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * Matches only tasks whose tag still equals the context's string form, so a task retagged with
     * setTag(String) is not cancelled here. A null context becomes the string "null", which
     * matches no task built with a null context, because such a task's tag is null.
     */
    public static void cancelAll(Context context) {
        cancelAll(String.valueOf(context));
    }

}
