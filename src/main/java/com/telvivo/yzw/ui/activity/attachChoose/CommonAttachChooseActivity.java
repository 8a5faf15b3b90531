/*
 * Base screen that lets the user pick one attachment by camera, gallery or an in-app document
 * picker, offered from a bottom popup. onGrantPermissions opens the popup, and its buttons reach
 * onClick, which calls one of three launchers; each launcher first closes the popup and then
 * starts another activity for a result. onActivityResult acts only on RESULT_OK: by request code
 * it sends a photo path to image processing, with this activity as listener, or passes the parsed
 * document array to onSelectMyDocSuccess. mTempPicPath carries the camera file path from
 * startImageCapture to onCapturePictureSuccess, so a capture result is only meaningful after
 * startImageCapture has run.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonPermissionActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.widget.SelectPhotoPopupWindow;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.ImageProcessTask;
import com.telvivo.yzw.utils.JsonUtil;

import java.util.List;

/**
 * 请求单个文件（图片、单个文件）
 */
public abstract class CommonAttachChooseActivity extends AppCommonPermissionActivity implements View.OnClickListener, ImageProcessTask.ImageProcssListener {

	/**
	 * Storage read, storage write and camera, handed to the base permission flow through
	 * getNeedPermissions.
	 */
	private final String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE ,Manifest.permission.CAMERA };
	// 弹窗
	protected SelectPhotoPopupWindow mSelectPhotoPopupWindow;

	/**
	 * Set just before the camera is launched and read back when the capture result arrives; it
	 * stays null until the first capture.
	 */
	protected String mTempPicPath;

	@Override
	public String[] getNeedPermissions() {
		return PERMISSIONS;
	}

	@Override
	public void onGrantPermissions() {
		showAddAttach();
	}

	/* 选择附件操作 */
	protected void showAddAttach() {
		if (mSelectPhotoPopupWindow == null) {
			// Built once on first use and reused afterwards; this activity is passed as its click
			// listener, so the popup's buttons arrive in onClick.
			mSelectPhotoPopupWindow = new SelectPhotoPopupWindow(mContext, this,"0");
		}
		if (!mSelectPhotoPopupWindow.isShowing()) {
			// The isShowing check keeps the same popup from being shown a second time while it is
			// already open.
			mSelectPhotoPopupWindow.showAtLocation(getShowLocationView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Subclasses return the view the popup is anchored to; the popup is placed at the bottom of
	 * that view's window, with no offset.
	 */
	protected abstract View getShowLocationView();
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.take_photo) {
			// 拍照
			startImageCapture();
		} else if (v.getId() == R.id.select_photo) {
			// 相册选取
			startImageSelect();
		} else if (v.getId() == R.id.my_doc) {
			// 从我的文档中选取
			startSelectMyDoc();
		} else if (v.getId() == R.id.cancel) {
			if (mSelectPhotoPopupWindow.isShowing()) {
				mSelectPhotoPopupWindow.dismiss();
			}
		}
	}

	/**
	 * 启动拍照程序
	 */
	protected void startImageCapture() {
		// The popup is dereferenced without a null check here and in the other launchers, so they
		// rely on showAddAttach having created it.
		if (mSelectPhotoPopupWindow.isShowing()) {
			mSelectPhotoPopupWindow.dismiss();
		}
		// The path is created before the launch and kept in a field because the capture reply is
		// not read for a path; onCapturePictureSuccess processes the file at this path.
		mTempPicPath = AppUtils.createPictureUri(mContext);
		AppUtils.startImageCapture(this, mTempPicPath);
	}

	/**
	 * 启动图片选择
	 */
	protected void startImageSelect() {
		if (mSelectPhotoPopupWindow.isShowing()) {
			mSelectPhotoPopupWindow.dismiss();
		}
		AppUtils.startPicturePick(this);
	}
	
	/**
	 * 从我的文档中选择，多选
	 */
	protected void startSelectMyDoc() {
		if (mSelectPhotoPopupWindow.isShowing()) {
			mSelectPhotoPopupWindow.dismiss();
		}
		Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
		// Opens the web document picker at route document/select, passing the current user id as
		// JSON in jumpData; onActivityResult matches request code 28 to route the reply.
		intent.putExtra("jumpUrl", "document/select");
		JSONObject json = new JSONObject();
		json.put("userId", app.getUserId_2());
		intent.putExtra("jumpData", JsonUtil.toJsonString(json));
		AppUtils.startActivityForResult(this, intent, 28);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so no hook fires when the user backs out.
		if (resultCode == Activity.RESULT_OK) {
			// The reply for code 28 carries a JSON array string in the value extra, which is
			// parsed into a JSONArray; that branch reads data without a null check.
			if (requestCode == AppUtils.REQUEST_IMAGE_CAPTURE) {
				// 图片处理/上传操作
				onCapturePictureSuccess();
			} else if (requestCode == AppUtils.REQUEST_PICTURE_PICK) {
				// 图片处理/上传操作
				onSelectPictureSuccess(data);
			} else if (requestCode == 28) {
				// 文件处理/上传操作
				onSelectMyDocSuccess(JsonUtil.parseArray(data.getStringExtra("value")));
			}
		}
	}
	
	/**
	 * Empty ImageProcessTask hooks; subclasses override onProcessFinish to receive the processed
	 * image paths.
	 */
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
		AppUtils.startImageProcess(mContext, mTempPicPath, this);
	}
	
	/**
	 * 选择图片成功
	 */
	protected void onSelectPictureSuccess(Intent data){
		// An empty path means the picked item could not be resolved to a file, so a toast is shown
		// and no processing starts.
		String path = AppUtils.getPicturePickFilePath(mContext, data);
		if(TextUtils.isEmpty(path)){
			AlertUtil.showToast(mContext, "图片选择失败");
			return ;
		}
		AppUtils.startImageProcess(mContext, path, this);
	}
	
	/**
	 * 选择我的文档成功,（多选）
	 */
	protected void onSelectMyDocSuccess(JSONArray data){
		
	}
}
