/*
 * Attachment picker that offers camera, a local file browser and the in-app document picker
 * through an AttachChooseView dialog fragment. The dialog's callbacks doImageCapture,
 * doLocalChoose and doDocChoose each start a screen for a result. If isJumpToLocal is set,
 * granting permissions skips the dialog and opens LocalFileChooseActivity directly.
 * onActivityResult routes RESULT_OK replies by request code: a capture goes to image processing
 * using mTempPicPath, a local choice arrives as a FileEntity list, and a document choice arrives
 * as a JSONArray, each handed to an overridable hook.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.basic.AppCommonPermissionActivity;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.widget.AttachChooseView;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.ImageProcessTask;
import com.telvivo.yzw.utils.JsonUtil;

import java.util.List;

/**
 * 请求单个文件（图片、单个文件、支持拍照、本地、我的
 */
public abstract class CommonAttachChooseActivity2 extends AppCommonPermissionActivity implements ImageProcessTask.ImageProcssListener,AttachChooseView.AttachChooseClickListener {

	/**
	 * Storage read, storage write and camera, returned through getNeedPermissions for the base
	 * class to request.
	 */
	private final String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE ,Manifest.permission.CAMERA };
	// 弹窗
	protected AttachChooseView mAttachChooseView;
	// 拍照以后的路径
	protected String mTempPicPath;
	// 直接跳到本地选择
	protected boolean isJumpToLocal;

	@Override
	public String[] getNeedPermissions() {
		return PERMISSIONS;
	}

	@Override
	public void onGrantPermissions() {
		// Subclasses set isJumpToLocal before permissions are granted to bypass the dialog;
		// onActivityResult matches request code 31 to route local file results.
		if(isJumpToLocal){
			// 本地
			AppUtils.startActivityForResult(this, new Intent(mContext, LocalFileChooseActivity.class), 31);
		}else{
			showAddAttach();
		}
	}

	/* 选择附件操作 */
	protected void showAddAttach() {
		if (mAttachChooseView == null) {
			mAttachChooseView = new AttachChooseView();
			mAttachChooseView.setMediaChooseAction(this);
		}
		if (!mAttachChooseView.isVisible()) {
			// isVisible keeps the fragment from being shown twice; the tag attachChoose names it
			// in the fragment manager.
			mAttachChooseView.show(getSupportFragmentManager(), "attachChoose");
		}
	}
	/* 选择附件操作 */
	protected void showAddAttach(boolean isShowDocChoose) {
		if (mAttachChooseView == null) {
			mAttachChooseView = new AttachChooseView();
			mAttachChooseView.setMediaChooseAction(this);
		}
		if (!mAttachChooseView.isVisible()) {
			// The document option flag is applied only when the dialog is about to be shown, so a
			// call made while the dialog is visible leaves the flag as it was.
			mAttachChooseView.setIsShowDocChoose(isShowDocChoose);
			mAttachChooseView.show(getSupportFragmentManager(), "attachChoose");
		}
	}
	
	@Override
	public void doImageCapture() {
		// The path stored here is what onCapturePictureSuccess later processes, so captures must
		// start from this method.
		mTempPicPath = AppUtils.createPictureUri(mContext);
		AppUtils.startImageCapture(this, mTempPicPath);
	}

	@Override
	public void doLocalChoose() {
		AppUtils.startActivityForResult(this, new Intent(mContext, LocalFileChooseActivity.class), 31);
	}

	@Override
	public void doDocChoose() {
		Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
		intent.putExtra("jumpUrl", "document/select");
		JSONObject json = new JSONObject();
		json.put("userId", app.getUserId_2());
		intent.putExtra("jumpData", JsonUtil.toJsonString(json));
		AppUtils.startActivityForResult(this, intent, 28);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Local file replies are parsed into FileEntity objects, while document replies stay a
			// raw JSONArray; both read the value extra.
			if (requestCode == AppUtils.REQUEST_IMAGE_CAPTURE) {
				// 拍照
				onCapturePictureSuccess();
			} else if (requestCode == 31){
				// 本地文件
				onFileChooseSuccess(JsonUtil.parseArray(data.getStringExtra("value"),FileEntity.class));
			}else if (requestCode == 28) {
				// 文件处理/上传操作
				onSelectMyDocSuccess(JsonUtil.parseArray(data.getStringExtra("value")));
			}
		}
	}
	
	@Override
	public void onProcessBegin() {
	}

	@Override
	public void onProcessFinish(List<String> images) {
	}

	/**
	 * 拍照成功
	 */
	protected void onCapturePictureSuccess() {
		// Processes the file at mTempPicPath, which only doImageCapture sets.
		AppUtils.startImageProcess(mContext, mTempPicPath, this);
	}
	
	/**
	 * 本地选择成功
	 */
	protected void onFileChooseSuccess(List<FileEntity> data){
		
	}
	
	/**
	 * 选择我的文档成功,（多选）
	 */
	protected void onSelectMyDocSuccess(JSONArray data){
		
	}
}
