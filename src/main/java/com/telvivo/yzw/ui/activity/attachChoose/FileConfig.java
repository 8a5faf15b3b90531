/*
 * Shared constants for the attachment choosers: a broadcast action and extra keys for adding
 * upload files, option labels for the maximum count and picture-only mode, file type names, and
 * the default selection limit of 9.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

/**
 * 文件配置
 */

public class FileConfig {

	/* 数据 广播action */
	//连选本地文件、我的文件成功以后添加上传文件
	public static final String ACTION_ADD_UPLOAD_FILES = "ACTION_ADD_UPLOAD_FILES";
	//连选本地文件、我的文件成功以后添加上传文件TargetDir和ACTION_ADD_UPLOAD_FILES联合使用，作为广播Action的组成部分
	public static final String KEY_UPLOAD_FILES_TARGET_DIR = "KEY_UPLOAD_FILES_TARGET_DIR";
	//连选本地文件、我的文件成功以后添加上传文件info，json数据，和ACTION_ADD_UPLOAD_FILES联合使用，作为广播Action的组成部分
	public static final String KEY_UPLOAD_FILES_INFO = "KEY_UPLOAD_FILES_INFO";
	
	/* 配置label  */
	//最多选择个数，int类型
	public static final String LABEL_MAX_CHOOSE = "maxChoose";
	//是否只选择图片
	public final static String LABEL_JUST_PICTURES = "justPictures";
	
	/** 默认配置 **/
	// 文件类型
	public static final String TYPE_MEDIA = "media";
	/**
	 * FileTool.getFilesByType matches these four type strings to choose a suffix set; any other
	 * value gives null there.
	 */
	public static final String TYPE_WORD = "word";
	public static final String TYPE_EXCEL = "excel";
	public static final String TYPE_PPT = "ppt";
	public static final String TYPE_PDF = "pdf";
	
	// 最大可选数
	public static final int MAX_CHOOSE = 9;
}
