/*
 * Drives a grid of image attachments whose last item is normally an empty MarkAtta acting as the
 * add slot. Tapping that slot goes through the host activity's permission check, and
 * onGrantPermissions opens LocalFileChooseActivity for pictures. onActivityResult then passes the
 * chosen files to onFileChooseSuccess, which uploads each one. Each successful upload fills the
 * trailing slot and appends a fresh empty one while the list is below mMax. Deleting an item
 * restores the empty slot when needed, and every change to mDataUpload is paired with a notify
 * call on the adapter.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.basic.AppCommonPermissionActivity;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.adapter.ImageUploadAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.util.List;

/**
 * front 1
 * 点击判断权限
 * back 2
 * 点击进行本地文件选择
 * 带有选择返回
 * 资源数:<=9图片
 * result 3
 * 上传后选中完毕，返回数据源
 */

public class MediaMultiChooseController implements ImageUploadAdapter.OnItemOperateListener {

	/**
	 * Upper bound on the list size, counting the empty add slot when one is present.
	 */
	private int mMax;
	private AppCommonActivity mContext;
	private List<MarkAtta> mDataUpload;
	private ImageUploadAdapter mAdapterImageUpload;

    private final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public MediaMultiChooseController(AppCommonActivity mContext, List<MarkAtta> mDataUpload, ImageUploadAdapter mAdapterImageUpload) {
        this(mContext, mDataUpload, mAdapterImageUpload, FileConfig.MAX_CHOOSE);
    }

    public MediaMultiChooseController(AppCommonActivity mContext, List<MarkAtta> mDataUpload, ImageUploadAdapter mAdapterImageUpload, int max) {
		this.mContext = mContext;
		this.mDataUpload = mDataUpload;
		this.mAdapterImageUpload = mAdapterImageUpload;
		mAdapterImageUpload.setOnItemOperateListener(this);
		this.mMax = max;
	}

    public String[] getNeedPermissions() {
        return PERMISSIONS;
    }

    public void onGrantPermissions() {
        doLocalChoose();
    }

    public void doLocalChoose() {
        Intent intent = new Intent(mContext, LocalFileChooseActivity.class);
        intent.putExtra(FileConfig.LABEL_JUST_PICTURES, true);
        // Allows at most as many files as there are free places, treating the last item as the
        // empty slot: with mMax 9 and four items (three uploaded plus the slot), 9 - 3 = 6 may be
        // chosen.
        intent.putExtra(FileConfig.LABEL_MAX_CHOOSE, mMax - (mDataUpload.size() - 1));
        AppUtils.startActivityForResult(mContext, intent, 31);
    }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 31://选择完毕
					// The chooser returns its selection as a JSON array under the "value" extra.
					String json = data.getStringExtra("value");
					List<FileEntity> fileEntities = JsonUtil.parseArray(json, FileEntity.class);
					onFileChooseSuccess(fileEntities);
					break;
				default:
					break;
			}
		}
	}

	private void onFileChooseSuccess(List<FileEntity> files) {
		if (files == null || files.isEmpty()) {
			return;
		}
		for (FileEntity entity : files) {
			// This size check runs once per file before its upload starts; the final guard against
			// overfilling is in onSuccess.
			if (mDataUpload.size() > mMax) {
				AlertUtil.showToast(mContext, "图片添加数量已达到上限");
				return;
			}
			OkHttpManager.getInstace().upLoadFile(ConstantsConfig.FILE_UPLOAD, entity.getPath(), YzwApplication.getInstance().getUserId_2(), new AppCallBack<JSONObject>() {
				@Override
				public void onStart() {
					mContext.onStartLoading("正在上传");
				}

				@Override
				public void onCompleted() {
					mContext.onLoadingFinish();
				}

				@Override
				public void onError(Throwable e) {
					mContext.onLoadingFinish();
					AlertUtil.showToast(mContext, "上传失败");
				}

				@Override
				public void onSuccess(JSONObject data) {
					if (data == null) {
						return;
					}
					// The result is rejected when the list is over mMax or its last item already
					// has a URL, meaning no empty slot is left; with mMax 9 and nine filled items,
					// the upload is discarded with the limit toast.
					MarkAtta lastAtta = mDataUpload.get(mDataUpload.size() - 1);
					if (mDataUpload.size() > mMax || (lastAtta != null && !TextUtils.isEmpty(lastAtta.getFileUrl()))) {
						AlertUtil.showToast(mContext, "图片添加数量已达到上限");
						return;
					}
					String attachmentId = data.getString("attachmentId");
					String fileUrl = data.getString("fileUrl");
					String originalfilename = data.getString("originalfilename");
					String type = data.getString("type");
					// Without an id or URL, the slot stays empty and no new slot is added.
					if (TextUtils.isEmpty(attachmentId) || TextUtils.isEmpty(fileUrl)) {
						return;
					}
					MarkAtta markAtta = mDataUpload.get(mDataUpload.size() - 1);
					if (markAtta == null) {
						return;
					}
					markAtta.setId(attachmentId);
					markAtta.setFileUrl(fileUrl);
					markAtta.setOriginalfilename(originalfilename);
					markAtta.setType(type);
					mAdapterImageUpload.notifyItemChanged(mDataUpload.size() - 1);
					// A new empty slot is appended only while below mMax; at mMax the list ends
					// with a filled item, which the check above then treats as full.
					if (mDataUpload.size() < mMax) {
						mDataUpload.add(new MarkAtta());
						mAdapterImageUpload.notifyItemInserted(mDataUpload.size() - 1);
					}
				}

				@Override
				public void onFailure(SoapResult result) {
					AlertUtil.showToast(mContext, "上传失败");
				}
			});
		}
	}

	@Override
	public void doAddAction(View view, MarkAtta entity, int position) {
		if (entity == null) {
			return;
		}
		String fileUrl = entity.getFileUrl();
		String id = entity.getId();
		if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(id)) {
			// An empty slot starts the permission flow, while a filled item opens its preview by
			// server id.
			if (mContext instanceof AppCommonPermissionActivity) {
				((AppCommonPermissionActivity) mContext).doActionWithCheckPermissions();
			}
		} else {
			Intent intent = new Intent(mContext, MarkFileDispActivity.class);
			intent.putExtra("fileId", id);
			intent.putExtra("fileName", entity.getOriginalfilename());
			intent.putExtra("fileType", entity.getType());
			mContext.startActivity(intent);
		}
	}

	@Override
	public void doDeleteAction(View view, MarkAtta entity, int position) {
		if (entity == null) {
			return;
		}
		// The index is read before removal so the adapter is told the right position.
		int index = mDataUpload.indexOf(entity);
		mDataUpload.remove(entity);
		mAdapterImageUpload.notifyItemRemoved(index);
		int size = mDataUpload.size();
		// For example, with mMax 9, nine filled items and no slot, deleting one leaves eight whose
		// last still has a URL, so an empty slot is added at index 8.
		if (size < mMax) {
			// re-add the trailing empty slot when the list has none
			if (size == 0 || !TextUtils.isEmpty(mDataUpload.get(size - 1).getFileUrl())) {
				mDataUpload.add(new MarkAtta());
				mAdapterImageUpload.notifyItemInserted(size);
			}
		}
	}
}
