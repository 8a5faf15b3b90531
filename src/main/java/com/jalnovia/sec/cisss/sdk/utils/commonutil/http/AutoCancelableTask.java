/*
 * Keeps every live task in one static set so that tasks can be cancelled in bulk by a string tag.
 * The constructor tags each task with String.valueOf(context) and registers it. onCancelled and
 * onPostExecute remove the task from the set again. cancelAll scans the set under its lock and
 * cancels every task whose tag is equal to the one given.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

import com.common.http.AsyncTask;
import android.content.Context;

import com.common.log.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An AsyncTask that can be cancelled by tag.
 */
public abstract class AutoCancelableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Shared by all instances. The synchronized wrapper locks only single calls, so cancelAll must
     * hold the set's monitor for the whole iteration.
     */
    private static final Set<AutoCancelableTask> mCurrentRequest = Collections
            .synchronizedSet(new HashSet<AutoCancelableTask>());

    private String tag;

    public AutoCancelableTask(Context context) {
        super();
        setTag(context);
        mCurrentRequest.add(this);
    }

    /**
     * A null tag cancels nothing. Matching uses equals on tags, and a task built with a null
     * context keeps a null tag, so it never matches here.
     */
    public static void cancelAll(String tag) {
        if (null == tag) {
            return;
        }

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
     * A null context becomes the string "null". That only matches tasks whose tag was set to that
     * exact string through setTag(String).
     */
    public static void cancelAll(Context context) {
        String tag = String.valueOf(context);
        cancelAll(tag);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mCurrentRequest.remove(this);
          Log.d(TAG, "onCancelled:" + tag);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        mCurrentRequest.remove(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * A null argument keeps the current tag. The method returns this so calls can be chained.
     */
    public AutoCancelableTask setTag(String tag) {
        if (null == tag) {
            return this;
        }
        this.tag = tag;
        return this;
    }

    private AutoCancelableTask setTag(Context context) {
        if (null == context) {
            return this;
        }
        this.tag = String.valueOf(context);
        return this;
    }
}
