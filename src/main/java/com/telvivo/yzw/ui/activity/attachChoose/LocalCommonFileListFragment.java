/*
 * Local file list fragment for one document type, created through newInstance, which stores the
 * type in the fragment arguments. On the first onActivityCreated it starts an AsyncTask that scans
 * storage with FileTool.getFilesByType, passing the mContext and mType fields inherited from
 * LocalFileListFragment. When the scan finishes, it replaces the contents of mData and refreshes
 * mAdapter.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.telvivo.yzw.bean.FileEntity;

import java.util.List;

/**
 * 本地文件列表，根据type取，如word、excle、ppt、pdf
 * 
 */
public class LocalCommonFileListFragment extends LocalFileListFragment {
	
	public static LocalCommonFileListFragment newInstance(String type) {
		LocalCommonFileListFragment fragment = new LocalCommonFileListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
		// mIsInitialize limits the scan to one run even if onActivityCreated is called again.
		if(!mIsInitialize){
			mIsInitialize = true;
			new FileLoadTask().execute(mContext,mType);
		}
	}

	private class FileLoadTask extends AsyncTask<Object, Void, List<FileEntity>> {

		/**
		 * Parameters are positional, context first and type string second, matching the execute
		 * call.
		 */
		@Override
		protected List<FileEntity> doInBackground(Object... params) {
			// context type
			return FileTool.getFilesByType((Context)params[0], (String)params[1]);
		}
		
		@Override
		protected void onPreExecute() {
			onStartLoading("正在加载");
		};

		@Override
		protected void onPostExecute(List<FileEntity> result) {
			onLoadingFinish();
			// A null result (unknown type, unmounted storage or null arguments) leaves the list
			// unchanged, but the loading indicator has already been closed.
			if (result == null) {
				return;
			}
			
			mData.clear();
			mData.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
	}
}
