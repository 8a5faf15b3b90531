/*
 * Base screen with an attachment upload list that hands picking, permissions and result handling
 * to a MultiFileChooseController. initAppView creates the list and its adapter, then gives that
 * same list and adapter to the controller along with the limit settings. Permission and
 * activity-result callbacks are forwarded to the controller unchanged, and onUploadDataChanged is
 * an empty hook for subclasses.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.content.Intent;
import android.os.Bundle;

import com.telvivo.yzw.basic.AppCommonPermissionActivity;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.ui.adapter.CommonAttaDisplayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带文件(图片)上传功能
 */
public abstract class CommonAttachChooseProcessedActivity extends AppCommonPermissionActivity implements MultiFileChooseController.OnUploadDataChangedListener {

	protected CommonAttaDisplayAdapter mAdapterAttaUpload;
	protected List<MarkAtta> mDataUpload;

	/**
	 * Both limit fields are read only in initAttaUpload, so a subclass must change them before
	 * initAppView runs for the change to take effect.
	 */
	protected boolean mIsHaveMax = true; // 是否有上传的最大数量限制
	protected int mMax = FileConfig.MAX_CHOOSE;// 上传，展示的最大数量

	// 上传图片功能
	protected MultiFileChooseController mMultiFileChooseController;

	@Override
	protected void initAppView(Bundle savedInstanceState) {
		initAttaUpload();
	}

	protected void initAttaUpload() {
		mDataUpload = new ArrayList<MarkAtta>();
		mAdapterAttaUpload = new CommonAttaDisplayAdapter(mContext, mDataUpload, true);
		mMultiFileChooseController = new MultiFileChooseController(CommonAttachChooseProcessedActivity.this, mDataUpload, mAdapterAttaUpload, mMax);
		mMultiFileChooseController.setOnUploadDataChangedListener(this);
		mMultiFileChooseController.setIsHaveMax(mIsHaveMax);
	}

	@Override
	public void onUploadDataChanged() {
	}

	@Override
	public String[] getNeedPermissions() {
		// Requires initAttaUpload to have run first, since the controller is only created there.
		return mMultiFileChooseController.getNeedPermissions();
	}

	@Override
	public void onGrantPermissions() {
		mMultiFileChooseController.onGrantPermissions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first; the controller then receives every result, whatever its request or
		// result code.
		mMultiFileChooseController.onActivityResult(requestCode, resultCode, data);
	}
}
