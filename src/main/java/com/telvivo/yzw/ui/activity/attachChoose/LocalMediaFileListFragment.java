/*
 * Loads device media files into the inherited list on a background thread, either images only or a
 * wider media set. newInstance stores the type and an optional onlyImage flag in the fragment
 * arguments. onActivityCreated starts one of two AsyncTasks, guarded by mIsInitialize so a
 * repeated call on the same instance does not start a second scan.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.telvivo.yzw.bean.FileMediaEntity;

import java.util.List;

/**
 * 将扫描的多媒体文件
 */
public class LocalMediaFileListFragment extends LocalFileListFragment {

	public static LocalMediaFileListFragment newInstance(String type) {
		LocalMediaFileListFragment fragment = new LocalMediaFileListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Unlike the one-argument form, this one also stores onlyImage in the arguments.
	 */
	public static LocalMediaFileListFragment newInstance(String type, boolean onlyImage) {
		LocalMediaFileListFragment fragment = new LocalMediaFileListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putBoolean("onlyImage", onlyImage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mIsInitialize) {
			mIsInitialize = true;
			if(mIsOnlyImage){
				new ImageLoadTask().execute(mContext);
			} else {
				new MediaLoadTask().execute(mContext);
			}
		}
	}

	/**
	 * 图片文件加载
	 */
	private class ImageLoadTask extends AsyncTask<Context, Void, List<FileMediaEntity>> {

		@Override
		protected List<FileMediaEntity> doInBackground(Context... params) {
			// Runs off the main thread; params[0] is the context passed to execute.
			return FileTool.getImageFiles(params[0]);
		}

		@Override
		protected void onPreExecute() {
			onStartLoading("正在加载");
		}

		@Override
		protected void onPostExecute(List<FileMediaEntity> result) {
			onLoadingFinish();
			if (result == null) {
				return;
			}
			// Back on the main thread, the scan result replaces the list wholesale; a null result
			// keeps whatever was shown before, though the loading indicator is still closed.
			mData.clear();
			mData.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 多媒体文件加载
	 */
	private class MediaLoadTask extends AsyncTask<Context, Void, List<FileMediaEntity>>{

		@Override
		protected List<FileMediaEntity> doInBackground(Context... params) {
			return FileTool.getMediaFiles(params[0]);
		}

		@Override
		protected void onPreExecute() {
			onStartLoading("正在加载");
		}

		@Override
		protected void onPostExecute(List<FileMediaEntity> result) {
			onLoadingFinish();
			if (result == null) {
				return;
			}
			mData.clear();
			mData.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
	}

}
