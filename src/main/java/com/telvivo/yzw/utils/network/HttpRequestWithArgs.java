package com.telvivo.yzw.utils.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * Same as HttpRequest, except the params go to the server wrapped as {"args": "<json of params>"}.
 */
public abstract class HttpRequestWithArgs<T> extends HttpRequest<T> {

	/**
	 * Optional loading-dialog text; null or empty keeps the default "加载中...".
	 */
	private String content;

	/**
	 * 
	 * @param context
	 * @param url
	 * @param params
	 */
	public HttpRequestWithArgs(Context context, String url,
			Map<String, Object> params) {
		super(context, url, params);
	}

	/**
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param isShowLoadingDialog
	 */
	public HttpRequestWithArgs(Context context, String url,
			Map<String, Object> params, boolean isShowLoadingDialog) {
		super(context, url, params, isShowLoadingDialog);
	}

	/**
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param isShowLoadingDialog
	 * @param isShowLoadingDialogDelay
	 */
	public HttpRequestWithArgs(Context context, String url,
			Map<String, Object> params, boolean isShowLoadingDialog,
			boolean isShowLoadingDialogDelay) {
		super(context, url, params, isShowLoadingDialog,
				isShowLoadingDialogDelay);
	}

	/**
	 * 
	 * @param isShowLoadingDialog
	 * @param isShowLoadingDialogDelay
	 */
	public HttpRequestWithArgs(boolean isMeeting, Context context, String url,
					   Map<String, Object> params, boolean isShowLoadingDialog,
					   boolean isShowLoadingDialogDelay) {
		super(isMeeting, context, url, params, isShowLoadingDialog,
				isShowLoadingDialogDelay);
	}

	/**
	 * 
	 * @param url
	 * @param params
	 * @param isShowLoadingDialog
	 * @param content
	 */
	public HttpRequestWithArgs(Context context, String url,
			Map<String, Object> params, boolean isShowLoadingDialog,
			String content) {
		super(context, url, params, isShowLoadingDialog);
		// This is assigned after super() has already started the request. It still takes effect
		// because the dialog is shown by a handler message that runs after the constructor
		// returns.
		this.content = content;
	}

	/**
	 * 
	 * @param url
	 * @param params
	 * @param isShowLoadingDialog
	 * @param isShowLoadingDialogDelay
	 * @param content
	 */
	public HttpRequestWithArgs(Context context, String url,
			Map<String, Object> params, boolean isShowLoadingDialog,
			boolean isShowLoadingDialogDelay, String content) {
		super(context, url, params, isShowLoadingDialog,
				isShowLoadingDialogDelay);
		this.content = content;
	}

	@Override
	boolean isParamsWithArgs() {
		// The common fields (mobileType, version, user) end up beside "args", not inside it.
		return true;
	}

	@Override
	protected String getLoadingMessage() {
		if (!TextUtils.isEmpty(content)) {
			return content;
		}
		return super.getLoadingMessage();
	}
	
}
