/*
 * Plain holder for an Android context, a weak reference to a context, and a progress listener, all
 * public and null until set.
 */
package com.mirovel.sec.libciss.ciss.entity.param;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import java.lang.ref.WeakReference;

public class BaseParam {
	public Context context;						//上下文
	public WeakReference<Context> weakContext;
	public CISSProgressListener progressListener;
}
