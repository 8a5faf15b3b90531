/*
 * Adds a progress dialog to a context-aware async task. The dialog is built from the activity in
 * the constructor, shown before the work starts, and dismissed when the task finishes or is
 * cancelled. The activity is held only weakly, and the reference is cleared once the task ends, so
 * getContext returns null from then on.
 */
package com.common.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.common.log.Log;
import com.common.widget.CustomProgressDialog;

import java.lang.ref.WeakReference;

public abstract class ProgressCallablesyncTask<Params, Progress, Result> extends CallableAsyncContextTask<Params, Progress, Result> {
    private Dialog progressDialog;
    private WeakReference<Activity> weakContext;

    public ProgressCallablesyncTask(Activity context) {
        super(context);
        progressDialog = new CustomProgressDialog(context);
        weakContext = new WeakReference<Activity>(context);
    }

    @Override
    protected void onPreExecute() {
        try {
            // If showing or dismissing the dialog throws, the error is only logged, so the task
            // still runs its parent step and completes.
            progressDialog.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        super.onPostExecute(result);
        weakContext.clear();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        weakContext.clear();
    }

    protected Dialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    protected Context getContext() {
        return weakContext.get();
    }

}
