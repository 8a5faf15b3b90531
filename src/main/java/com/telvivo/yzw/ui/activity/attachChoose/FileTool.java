/*
 * Static helpers that list media and document files for the choosers. Media lists come from the
 * MediaStore image and video tables, skip zero-size rows and convert times from seconds to
 * milliseconds. Each video also gets a JPEG thumbnail, cached in the app's external pictures
 * directory under a name built from its media id. Document lists come from a recursive walk of
 * primary external storage and of any removable volume found by reflection, keeping only files
 * whose extension matches the suffix set for the type. Failures are logged and returned as null or
 * empty results rather than thrown.
 */
package com.telvivo.yzw.ui.activity.attachChoose;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.text.TextUtils;

import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.FileMediaEntity;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件获取工具
 */

public class FileTool {

	/**
	 * Prefix for cached thumbnail files; combined with the media id it gives names such as
	 * VIDEO_THUM_42.jpg.
	 */
	private static final String VIDEO_THUM = "VIDEO_THUM"; //视频略缩图前缀
	
	/**
	 * Columns read for each image row; the video projection adds DURATION.
	 */
	private static final String[] PROJECTION_IMAGE = {
		    Media._ID,
		    Media.DISPLAY_NAME,
		    Media.DATA,
		    Media.SIZE,
		    Media.DATE_MODIFIED};
		private static final String[] PROJECTION_VIDEO = {
		    Media._ID,
		    Media.DISPLAY_NAME,
		    Media.DATA,
		    Media.SIZE,
		    Media.DATE_MODIFIED,
		    Video.Media.DURATION};
	
	// word
	private static final String[] SUFFIX_WORD = {".doc",".docx"};
	// excel
	private static final String[] SUFFIX_EXCEL = {".xls",".xlsx"};
	// ppt
	private static final String[] SUFFIX_PPT = {".ppt",".pptx"};
	// pdf
	private static final String[] SUFFIX_PDF = {".pdf"};
	
	/** 媒体文件 **/
	/**
	 * 获取图片和视频文件
	 */
	public static List<FileMediaEntity> getMediaFiles(Context context) {
		// Lists images and videos together.
		return getMediaFiles(context, false);
	}
	
	/**
	 * 获取图片和视频文件
	 * @param isOnlyImage 是否只获取图片,默认获取图片和视频
	 */
	public static List<FileMediaEntity> getMediaFiles(Context context,boolean isOnlyImage) {
		
		List<FileMediaEntity> mediaFiles = new ArrayList<FileMediaEntity>();
		
		// Either query can return null, so each result is checked before merging.
		List<FileMediaEntity> imageFiles = getImageFiles(context);
		if (imageFiles != null && !imageFiles.isEmpty()) {
			mediaFiles.addAll(imageFiles);
		}
		if (!isOnlyImage) {
			List<FileMediaEntity> videoFiles = getVideoFiles(context);
			if (videoFiles != null && !videoFiles.isEmpty()) {
				mediaFiles.addAll(videoFiles);
			}
		}
		
		// The final order comes from FileEntity's compareTo, not from the query's "desc"
		// sort.
		Collections.sort(mediaFiles);
		
		return mediaFiles;
	
	}
	
	/**
	 * Returns null, not an empty list, when the query throws, returns no cursor or matches no
	 * rows, so callers must check for null.
	 */
	public static List<FileMediaEntity> getImageFiles(Context context) {
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
					PROJECTION_IMAGE, Media.SIZE + "!=0", null, Media.DATE_MODIFIED + " desc");
			if (cursor == null)
				return null;

			if (cursor.moveToFirst()) {
				List<FileMediaEntity> imageFiles = new ArrayList<FileMediaEntity>();
				do {
					FileMediaEntity imageFile = new FileMediaEntity();
					imageFile.setName(cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME)));
					imageFile.setPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
					imageFile.setSize(cursor.getLong(cursor.getColumnIndex(Media.SIZE)));
					// DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds, so
					// 1,000 becomes 1,000,000, the same unit as File.lastModified for documents.
					imageFile.setLastModified(cursor.getLong(cursor.getColumnIndex(Media.DATE_MODIFIED)) * 1000);
					// An image serves as its own thumbnail.
					imageFile.setThumb(imageFile.getPath());
					imageFile.setVideo(false);
					imageFile.setSelected(false);
					imageFiles.add(imageFile);
				} while (cursor.moveToNext());
				cursor.close();
				return imageFiles;
			}
		}catch(Exception e){
			LogUtil.e("----------getImageFiles=====fail=====" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;

	}
	
	/**
	 * Same null-when-empty contract as getImageFiles, but each row may also decode a video frame
	 * and write a JPEG, so this can be slow the first time it runs.
	 */
	public static List<FileMediaEntity> getVideoFiles(Context context) {
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI,
					PROJECTION_VIDEO, Video.Media.SIZE + "!=0", null, Video.Media.DATE_MODIFIED + " desc");

			if (cursor == null)
				return null;

			if (cursor.moveToFirst()) {
				List<FileMediaEntity> videoFiles = new ArrayList<FileMediaEntity>();
				do {
					FileMediaEntity videoFile = new FileMediaEntity();

					// 获取略缩图
					long id = cursor.getInt(cursor.getColumnIndex(Video.Media._ID));
					String path = cursor.getString(cursor.getColumnIndex(Video.Media.DATA));
					// An empty thumb string means no thumbnail could be made; the video is still
					// added to the list.
					videoFile.setThumb(getVideoThumbnail(context, id, path));
					
					videoFile.setName(cursor.getString(cursor.getColumnIndex(Video.Media.DISPLAY_NAME)));
					videoFile.setPath(path);
					videoFile.setSize(cursor.getLong(cursor.getColumnIndex(Video.Media.SIZE)));
					videoFile.setLastModified(cursor.getLong(cursor.getColumnIndex(Video.Media.DATE_MODIFIED)) * 1000);
					// MediaStore reports duration in milliseconds, and it is stored as given.
					videoFile.setTime(cursor.getLong(cursor.getColumnIndex(Video.Media.DURATION)));
					videoFile.setVideo(true);
					videoFile.setSelected(false);
					videoFiles.add(videoFile);
				} while (cursor.moveToNext());
				cursor.close();
				return videoFiles;
			}

		}catch(Exception e){
			LogUtil.e("----------getVideoFiles=====fail=====" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}
	
	/** 视频略缩图 **/
	private static String getVideoThumbnail(Context context,long id,String videoPath){
		// The cache path depends only on the media id, so an existing file is reused without being
		// checked against the video.
		String thumbPath = getFilePath(context, id);
		// Empty when the app's external pictures directory is unavailable.
		if(TextUtils.isEmpty(thumbPath)){
			return "";
		}
		
		File file = new File(thumbPath);
		if (file.exists()) {
			return thumbPath;
		} else {
			try {
				Bitmap bitmap = createVideoThumbnail(videoPath);
				if (bitmap == null) {
					return "";
				}
				
				File dir = file.getParentFile();
				if (!dir.exists()) {
					// If the directory still cannot be created, the FileOutputStream constructor
					// throws, and the catch below returns an empty string.
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(file);

				// compressed records whether the JPEG was written, so a rejected file is deleted
				// instead of being reused later through the exists check.
				boolean compressed = false;
				try {
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
						fos.flush();
						compressed = true;
					}
				} finally {
					// Closing in finally releases the stream even when compress throws.
					fos.close();
				}
				if (!compressed) {
					file.delete();
					return "";
				}
				return thumbPath;
			} catch (Exception e) {
				LogUtil.e("----------getVideoThumbnail=====fail=====" + e.getMessage());
				return "";
			}
		}
		
	}
	
	/**
	 * Takes the frame at time 0 with OPTION_CLOSEST; a source that cannot be read gives null, and
	 * the retriever is released in every case.
	 */
	private static Bitmap createVideoThumbnail(String filePath) {  
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();  
		try {  
		        retriever.setDataSource(filePath);  
		        return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);  
		} catch(RuntimeException ex) {   
		} finally {  
		        try {  
			            retriever.release();  
			} catch (Exception ex) {   
			}  
		}   
		return null;  
	}  
		

	
	/**
	 * Builds the pictures directory path plus VIDEO_THUM_<id>.jpg, adding a separator only when
	 * the directory path lacks a trailing one; gives an empty string when the directory is null.
	 */
	private static String getFilePath(Context context,long id){
		String thumbPath = "";
		File appDir = FileUtil.getAppExternalFile(context, Environment.DIRECTORY_PICTURES);
		if (appDir != null) {
			if(appDir.getPath().endsWith(File.separator)){
				thumbPath = FileUtil.getAppExternalFile(context, Environment.DIRECTORY_PICTURES) + VIDEO_THUM + "_" +id+".jpg";
			}else{
				thumbPath = FileUtil.getAppExternalFile(context, Environment.DIRECTORY_PICTURES) + File.separator + VIDEO_THUM + "_" +id+".jpg";
			}
		}
		
		return thumbPath;
	}
	
	/** 文件 **/
	/**
	 * 根据文件类型获取文件
	 */
	public static List<FileEntity> getFilesByType(Context context, String type) {

		// A null context or empty type returns null, and so does an unrecognized type, because
		// files is never assigned.
		if (context == null || TextUtils.isEmpty(type)) {
			return null;
		}

		List<FileEntity> files = null;
		try {
			if (type.equals(FileConfig.TYPE_WORD)) {
				files = scanSDCard(context, SUFFIX_WORD);
			} else if (type.equals(FileConfig.TYPE_EXCEL)) {
				files = scanSDCard(context, SUFFIX_EXCEL);
			} else if (type.equals(FileConfig.TYPE_PPT)) {
				files = scanSDCard(context, SUFFIX_PPT);
			} else if (type.equals(FileConfig.TYPE_PDF)) {
				files = scanSDCard(context, SUFFIX_PDF);
			}

		} catch (Exception e) {
			LogUtil.e("----------getFilesByType=====fail=====" + e.getMessage());
		}

		return files;
	}
	
	/**
	 * 读取SD卡文件
	 */
	private static List<FileEntity> scanSDCard(Context context, String[] suffix) {

		// Returns null rather than an empty list when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		
		List<FileEntity> files = new ArrayList<FileEntity>();
		
		// sdcard0
		List<FileEntity> sdcardFiles = scanFiles(context, suffix, Environment.getExternalStorageDirectory());
		if (sdcardFiles != null && !sdcardFiles.isEmpty()) {
			files.addAll(sdcardFiles);
		}

		// sdcard1
		String insertedStoragePath = getInsertedStoragePath(context);
		// 如果sd1存在的情况下
		if (!TextUtils.isEmpty(insertedStoragePath) && 
				!insertedStoragePath.equals(Environment.getExternalStorageDirectory().getPath())) {
			// The removable volume is scanned only when its path differs from the primary
			// directory, so the same tree is not listed twice.
			List<FileEntity> sdcard1Files = scanFiles(context, suffix, new File(insertedStoragePath));
			if(sdcard1Files!=null && !sdcard1Files.isEmpty()){
				files.addAll(sdcard1Files);
			}
		}
		
		// The two volumes' results are merged and then ordered by FileEntity's compareTo.
		Collections.sort(files);
		
		return files;
	}
	
	/**
	 * 获取可移除存储（外置sdcard）路径
	 */
	private static String getInsertedStoragePath(Context context){
	    // Reflection calls getVolumeList and, for each volume, getPath and isRemovable; the first
	    // removable volume's path is returned, or null if there is none or any reflective call
	    // fails.
	    StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
	    try {
	    	Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
	    	Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
	    	Method getPath = storageVolumeClazz.getMethod("getPath");
	    	Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
	    	Object result = getVolumeList.invoke(storageManager);
	    	int length = Array.getLength(result);
	    	for (int i = 0; i < length; i++) {
	    		Object storageVolumeElement = Array.get(result, i);
	    		String path = (String) getPath.invoke(storageVolumeElement);
	    		boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
	    		if (removable) {
	    			return path;
	    		}
	    	}
	    } catch (Exception e) {
	    	LogUtil.e("----------getInsertedStoragePath=====fail=====" + e.getMessage());
	    }
	    
	    return null;
	}

	/**
	 * 扫描文件
	 */
	private static List<FileEntity> scanFiles(Context context, String[] suffix, File file) {

		// A directory returns the combined results of its children, and a file returns zero or one
		// entry; hidden entries and any path containing /Android/data/ are skipped, and a
		// directory whose listFiles gives null yields an empty list.
		if (file == null) {
			return null;
		}

		List<FileEntity> files = new ArrayList<FileEntity>();
		// 目录，遍历
		if (file.isDirectory()) {
			// 隐藏文件、隐藏目录不遍历
			// /android/data目录不遍历
			if (file.isHidden() || file.getPath().contains("/Android/data/")) {
				return files;
			}

			File[] children = file.listFiles();
			if (children == null || children.length == 0) {
				return files;
			}
			// 扫描目录
			for (File child : children) {
				List<FileEntity> subFiles = scanFiles(context, suffix, child);
				if (subFiles == null || subFiles.isEmpty()) {
					continue;
				}
				files.addAll(subFiles);
			}
		}
		// 文件，判断后缀
		else {
			// 隐藏文件和/Android/data目录下的文件不添加
			if (file.isHidden() || file.getPath().contains("/Android/data/")) {
				return files;
			}

			String fileName = file.getName();
			if (TextUtils.isEmpty(fileName)) {
				return files;
			}

			// The suffix starts at the last dot, so report.final.DOCX gives .DOCX, which matches
			// .docx without regard to case; names without a dot are skipped.
			int index = fileName.lastIndexOf(".");
			if (index <= -1) {
				return files;
			}
			// 文件后缀
			String fileSuffix = fileName.substring(index);
			// 判断扩展名是否是指定的格式
			boolean isContain = false;
			for (String item : suffix) {
				if (fileSuffix.equalsIgnoreCase(item)) {
					isContain = true;
					break;
				}
			}

			if (!isContain) {
				return files;
			}

			FileEntity fileDetail = new FileEntity();
			fileDetail.setName(file.getName());
			fileDetail.setPath(file.getPath());
			fileDetail.setLastModified(file.lastModified());
			fileDetail.setSize(file.length());
			fileDetail.setSelected(false);
			files.add(fileDetail);
		}

		return files;
	}
}
