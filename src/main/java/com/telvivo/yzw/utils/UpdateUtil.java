/*
 * Drives an in-app update. update() shows a suggested (type "1") or forced (type "2") prompt, and
 * accepting it calls startDownload, which streams updateUrl into yzw.apk in the cache directory on
 * a worker thread. The worker reports to handler with codes 1 (progress), 2 (finished) and -1
 * (cancelled or failed), and handler updates downloadDialog, re-prompts a forced update after
 * failure, or installs. Installing and the download's cancel button both end the process. handler
 * is created with the instance, so construction needs a Looper thread, and the permission path
 * needs an Activity context.
 */
package com.telvivo.yzw.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 更新工具类
 */
public class UpdateUtil {

	private Context mContext = null; 
	/* 存储路径 */
	private String mApkPath = "";
	/**
	 * Written by the download thread and read by handler to compute the percentage. fileLength is
	 * -1 when the server sends no Content-Length.
	 */
	private long fileLength = 0;
	/* 存储进度 */
	private long downloadFileLength = 0;

	private ProgressDialog downloadDialog = null;

	private String type = "";
	private String updateMsg = "";
	private String updateUrl = "";
	
	public UpdateUtil(Context mContext, String type, 
		String updateMsg, String updateUrl) {
		this.mContext = mContext;
		downloadDialog = new ProgressDialog(this.mContext);
		
		
		this.type = type;
		this.updateMsg = updateMsg;
		this.updateUrl = updateUrl;
		
		// Downloads always go to this fixed path, so each download replaces the previous file.
		mApkPath = FileUtil.getCacheFile(this.mContext).getAbsolutePath() + "/yzw.apk";

	}
	
	/**
	 * Installation is handed to AppUtils, then quit ends the process at once.
	 */
	public void installApk() {
		AppUtils.installAPK(mContext, mApkPath);
		// 程序退出
		quit();
	}
	
	private void quit(){
		FlowerCollector.onKillProcess(mContext);
		
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Any type other than "1" or "2" shows nothing.
	 */
	public void update() {
		if (type.equals("1")) {
			popSuggestUpdate();
		} else if (type.equals("2")) {
			popForceUpdate();
		}
	}

	/**
	 * The dialog is not cancelable, so only its buttons close it; the negative button dismisses
	 * without downloading.
	 */
	private void popSuggestUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("版本升级");
		builder.setMessage(updateMsg);
		builder.setPositiveButton(R.string.c_update_at_once, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startDownload(updateUrl);
			}
		});
		builder.setNegativeButton(R.string.c_update_after, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * There is only an update button, so the user cannot skip a forced update.
	 */
	private void popForceUpdate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle("版本升级");
		builder.setMessage(updateMsg);
		builder.setPositiveButton(R.string.c_update_at_once, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startDownload(updateUrl);
			}
		});
		builder.show();
	}

	public void toast(int resId) {
		CharSequence text = mContext.getResources().getText(resId);
		AlertUtil.showToast(mContext, text);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (fileLength > 0) {
					// Scaled to 0-100 to match setMax(100), so 2,048,000 of 4,096,000 bytes gives
					// 50. Without a known length the bar does not move.
					downloadDialog.setProgress((int) (downloadFileLength * 100 * 1.0 / fileLength));
				}
				break;
			case -1:
				downloadDialog.dismiss();
				toast(R.string.c_update_canceled);
				// For a forced update the prompt reappears, so a failed download cannot bypass it.
				if (type.equals("2")) {
					popForceUpdate();
				}
				break;
			case 2:
				downloadDialog.dismiss();
				
				// 兼容8.0安装
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// From API 26 on, installing needs the "install unknown apps" permission;
					// without it the user is sent to that settings screen instead.
					boolean b = mContext.getPackageManager().canRequestPackageInstalls();
					if (b) {
						installApk();
					} else {
						startInstallPermissionSettingActivity();
					}
				} else {
					installApk();
				}
				
				break;
			}
			return true;
		}
	});

	/**
	 * Checked by the worker before each chunk and set false by the cancel button.
	 */
	boolean continueDownloadFlag = true;

	private void startDownload(final String fileUrl) {
		downloadDialog.setMax(100);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setIndeterminate(false);
		downloadDialog.setCancelable(false);
		downloadDialog.setTitle(R.string.c_update_updating);
		// Consuming every key, including Back, keeps the dialog from closing on a key press.
		downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		// Reset before each attempt so a previous cancel or partial byte count does not carry
		// over.
		continueDownloadFlag = true;
		downloadFileLength = 0;
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				OutputStream output = null;
				try {
					URL url = new URL(fileUrl);
					conn = (HttpURLConnection) url.openConnection();

					fileLength = conn.getContentLength();

					inputStream = conn.getInputStream();

					File file = new File(mApkPath);
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					output = new FileOutputStream(file);
					byte[] b = new byte[1024 * 4];
					int len = 0;
					// Reads in 4 KB chunks and posts one progress message per chunk.
					while ((len = inputStream.read(b)) > 0 && continueDownloadFlag) {
						output.write(b, 0, len);
						downloadFileLength += len;
						Message message = Message.obtain();
						message.what = 1;
						handler.sendMessage(message);
					}
					// A complete read sends 2 to start installing; a stopped read deletes the
					// partial file and sends -1.
					Message message = Message.obtain();
					if (continueDownloadFlag) {
						message.what = 2;
					} else {
						file.delete();
						message.what = -1;
					}
					handler.sendMessage(message);
					output.flush();
					output.close();
					inputStream.close();
				} catch (Exception e) {
					// Any failure, such as a network or file error, is reported as -1 so the
					// dialog closes and the prompt logic runs.
					Message message = Message.obtain();
					message.what = -1;
					handler.sendMessage(message);
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (Exception e) {
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
		// The button is attached after the thread starts but before show, and tapping it ends the
		// whole process.
		downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.c_update_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						continueDownloadFlag = false;
						
						FlowerCollector.onKillProcess(mContext);
						System.exit(0);
					}
				});
		downloadDialog.show();
	}
	
	
	
	/**
	 * 8.0当心安装时，要求权限开启 "安装应用"
	 * 引导开启权限
	 */
	private void startInstallPermissionSettingActivity() { 
		   /** 此方法需要API>=26才能使用 */ 
		   Uri uri = Uri.parse("package:" + mContext.getPackageName()); 
		   // Opens this app's entry in the unknown-sources install settings. The cast requires
		   // mContext to be an Activity, which receives request code 333 in onActivityResult.
		   Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri); 
		   ((Activity) mContext).startActivityForResult(intent, 333); 
		  }
	

}
