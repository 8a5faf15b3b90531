/*
 * Lists local uploads that are queued, running or failed, and keeps the rows in step with a bound
 * FileUploadService. initAppView registers with EventBus, builds the list, then binds the service.
 * Only once the connection arrives does the activity set itself as the service's listener and fill
 * mData from FileUploadDataHolder. After that, progress callbacks refresh single rows, a start
 * event rebuilds the list, success and cancel events remove rows, and failure events redraw them.
 * onDestroy unbinds and unregisters.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.UploadFileEntity;
import com.telvivo.yzw.service.FileUploadService;
import com.telvivo.yzw.service.event.FileUploadCancelEvent;
import com.telvivo.yzw.service.event.FileUploadFailureEvent;
import com.telvivo.yzw.service.event.FileUploadStartEvent;
import com.telvivo.yzw.service.event.FileUploadSuccessEvent;
import com.telvivo.yzw.ui.activity.attachChoose.data.FileUploadDataHolder;
import com.telvivo.yzw.ui.adapter.LocalFileUploadAdapter;
import com.telvivo.yzw.ui.widget.AppCommonEmptyRecyclerView;
import com.telvivo.yzw.utils.AlertUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 本地文件上传List
 */

public class LocalFileUploadTempActivity extends AppCommonActivity implements FileUploadService.FileUploadListener, LocalFileUploadAdapter.OnOperateListener{

	private AppCommonEmptyRecyclerView mRecyclerView;

	private LocalFileUploadAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter, so every change made here is followed by a
	 * matching notify call.
	 */
	private List<UploadFileEntity> mData = new ArrayList<>();

	/**
	 * Null until onServiceConnected runs and again after a disconnect, which is why the cancel and
	 * retry paths check it first.
	 */
	private FileUploadService mFileUploadService;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_local_file_upload_list;
	}

	@Override
	protected void initAppView(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		mRecyclerView = (AppCommonEmptyRecyclerView) findViewById(R.id.recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
		// With no animator, the many notifyItemChanged calls from progress updates redraw rows in
		// place instead of animating each change.
		mRecyclerView.setItemAnimator(null);
		mRecyclerView.setEmptyView(findViewById(R.id.emptyview));

		mAdapter = new LocalFileUploadAdapter(mContext, mData);
		mAdapter.setOnOperateListener(this);
		mRecyclerView.setAdapter(mAdapter);
		// Binding comes last so the adapter already exists when onServiceConnected calls initData.
		bindService();
	}

	private void bindService() {
		Intent bindIntent = new Intent(mContext, FileUploadService.class);
		mContext.bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	private void unBindService() {
		mContext.unbindService(mServiceConnection);
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			mFileUploadService = ((FileUploadService.UploadBinder) service).getService();
			mFileUploadService.setFileUploadListener(LocalFileUploadTempActivity.this);
			initData();
		}

		public void onServiceDisconnected(ComponentName name) {
			mFileUploadService = null;
		}
	};

	/**
	 * Rebuilds mData from the holder's list; a null or empty list leaves mData empty, so the
	 * recycler shows its empty view.
	 */
	private void initData() {
		List<UploadFileEntity> data = FileUploadDataHolder.getInstance().getUploadFileData();
		mData.clear();
		if (data != null && !data.isEmpty()) {
			for (UploadFileEntity entity : data) {
				// only entries with status 0, 1 or 4 are listed
				if (entity.getStatus() == 0
						|| entity.getStatus() == 1
						|| entity.getStatus() == 4) {
					mData.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		unBindService();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void updateUploadInfo(UploadFileEntity entity) {
		if (entity == null) {
			return;
		}
		// Entries are matched with equals; an entry not in mData, such as one filtered out by
		// status, is ignored.
		if (mData.contains(entity)) {
			int index = mData.indexOf(entity);
			mAdapter.notifyItemChanged(index);
		}
	}

	@Override
	public void onCancel(final UploadFileEntity uploadFileEntity) {
		// The service is only asked to cancel after the user confirms; the row itself is removed
		// later, when the cancel event arrives.
		AlertUtil.showAlertDialog(mContext, "取消上传？", "是否确认取消上传此文件？", "", new AlertUtil.AlertClickListener() {
			@Override
			public void onDialogClick() {
				if (mFileUploadService != null) {
					mFileUploadService.cancelFileUpload(uploadFileEntity);
				}
			}
		});
	}

	@Override
	public void onRetry(UploadFileEntity entity) {
		if (mFileUploadService != null) {
			mFileUploadService.reTryFileUpload(entity);
		}
	}

	@Subscribe
	public void onEvent(FileUploadStartEvent event) {
		// A newly started upload may not be in mData yet, so the whole list is reread rather than
		// updated row by row.
		initData();
	}

	@Subscribe
	public void onEvent(FileUploadSuccessEvent event) {
		if (event == null) {
			return;
		}
		UploadFileEntity uploadFileEntity = event.getUploadFileEntity();
		if (uploadFileEntity == null) {
			return;
		}
		if (mData.contains(uploadFileEntity)) {
			int index = mData.indexOf(uploadFileEntity);
			// The index is read before removal so notifyItemRemoved points at the row that was
			// actually dropped.
			mData.remove(index);
			mAdapter.notifyItemRemoved(index);
		}
	}

	@Subscribe
	public void onEvent(FileUploadCancelEvent event) {
		if (event == null) {
			return;
		}
		UploadFileEntity uploadFileEntity = event.getUploadFileEntity();
		if (uploadFileEntity == null) {
			return;
		}
		if (mData.contains(uploadFileEntity)) {
			AlertUtil.showToast(mContext, "取消上传成功！");
			int index = mData.indexOf(uploadFileEntity);
			mData.remove(index);
			mAdapter.notifyItemRemoved(index);
		}
	}

	@Subscribe
	public void onEvent(FileUploadFailureEvent event) {
		if (event == null) {
			return;
		}
		UploadFileEntity uploadFileEntity = event.getUploadFileEntity();
		if (uploadFileEntity == null) {
			return;
		}
		if (mData.contains(uploadFileEntity)) {
			int index = mData.indexOf(uploadFileEntity);
			// Failed entries stay listed; only their row is redrawn with the new state.
			mAdapter.notifyItemChanged(index);
		}
	}
}
