/*
 * Saves, loads and converts images for the app under a "yzw" folder on external storage, or in the
 * app's files directory when external storage is not mounted. The constructor builds three paths
 * through init: the root folder, a subfolder named by DateUtils.getDate(), and a fixed "image.jpg"
 * path. The instance save methods write into those folders. The static helpers work on their own:
 * they encode and decode Base64, load round avatars with Universal Image Loader or Glide, turn a
 * Uri into a file path and publish a picture to the gallery. Zip extraction writes each entry
 * under a destination folder and skips any entry whose path resolves outside it.
 */
package com.telvivo.yzw.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iflytek.android.framework.util.StringUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.utils.imgload.GlideUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImageUtil {
	public static final int CORNER_RADIUS_PIXELS = 40;
	private String rootPath;
	private String todayRootPath;
	private String catchImage;
	private Context mContext;
	private static final int MAXWIDTH = 640;
	private static final int MAXHEIGHT = 480;
	/**
	 * Shared by every caller of the static loaders and fetched when the class loads; loadRoundHead
	 * fetches it again if it has been set to null.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageUtil(Context context) {
		this.mContext = context;
		// init must run first because rootPath is null until it sets it; mkdir creates only the
		// last folder level, which works because getSDPath returns a folder that already exists.
		init(context);
		File f = new File(rootPath);
		if (!f.exists()) {
			f.mkdir();
		}
	}

	private void init(Context context) {
		// rootPath ends with a separator so names can be appended directly: if getSDPath gives
		// /sdcard, rootPath is /sdcard/yzw/ and catchImage is /sdcard/yzw/image.jpg.
		rootPath = getSDPath(context) + File.separator + "yzw" + File.separator;
		todayRootPath = rootPath + DateUtils.getDate() + File.separator;

		catchImage = rootPath + "image.jpg";

	}

	public void setImageFile() {
		// Uses mkdir rather than mkdirs, so the day folder is created only if rootPath already
		// exists, which the constructor arranges.
		File todayroot = new File(todayRootPath);

		if (!todayroot.exists()) {
			todayroot.mkdir();
		}
	}

	/**
	 * Opening the archive and reading entries are in the outer try, so a missing zip file is
	 * printed and nothing is written; an error on one entry is printed and the loop moves on to
	 * the next entry.
	 */
	public void unZip(String sZipPathFile, String sDestPath) {
		try {
			FileInputStream fins = new FileInputStream(sZipPathFile);
			ZipInputStream zins = new ZipInputStream(
					new BufferedInputStream(fins));
			ZipEntry ze = null;
			byte[] buffer = new byte[4096];
			while ((ze = zins.getNextEntry()) != null) {
				try {
					int length = 0;

					String sEntryName = ze.getName();
					File decompressFile = new File(sDestPath + File.separator
							+ sEntryName);
					// Resolves the entry name against the destination and skips it if it lands
					// outside. For example, "../x.png" resolves to the destination's parent folder
					// and is never written.
					if (!isInsideDir(new File(sDestPath + File.separator),
							decompressFile)) {
						continue;
					}

					// Nested entries such as "a/b/c.png" need their parent folders created before
					// the output stream can open.
					File parentFile = new File(decompressFile.getParent());
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					FileOutputStream fouts = new FileOutputStream(
							decompressFile);
					BufferedOutputStream bouts = new BufferedOutputStream(
							fouts, 4096);
					try {
						// For a ZipInputStream, read returns -1 at the end of the current entry,
						// not the whole archive, so this loop copies exactly one entry's bytes.
						while ((length = zins.read(buffer, 0, buffer.length)) != -1) {
							bouts.write(buffer, 0, length);
						}
						bouts.flush();
					} finally {
						// Closing in finally releases the output file even when a read or write
						// throws partway through an entry.
						bouts.close();
					}
				} catch (Exception ff) {
					ff.printStackTrace();
				}

			}
			zins.close();
		} catch (Exception fe) {
			fe.printStackTrace();
		}
	}

	/**
	 * Canonical paths remove ".." segments and follow links before the two paths are compared. The
	 * separator is appended to the prefix so a sibling such as /data/yzw2/a is not accepted under
	 * /data/yzw. A target equal to the base itself counts as inside.
	 */
	private static boolean isInsideDir(File baseDir, File target)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * Same per-entry extraction and path check as unZip, but it reads from a stream the caller
	 * supplies; closing zins closes that stream as well.
	 */
	public void unAessetZip(InputStream is, String sDestPath) {
		try {
			ZipInputStream zins = new ZipInputStream(
					new BufferedInputStream(is));
			ZipEntry ze = null;
			byte[] buffer = new byte[4096];
			while ((ze = zins.getNextEntry()) != null) {
				try {
					int length = 0;

					String sEntryName = ze.getName();
					File decompressFile = new File(sDestPath + File.separator
							+ sEntryName);
					if (!isInsideDir(new File(sDestPath + File.separator),
							decompressFile)) {
						continue;
					}

					File parentFile = new File(decompressFile.getParent());
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					FileOutputStream fouts = new FileOutputStream(
							decompressFile);
					BufferedOutputStream bouts = new BufferedOutputStream(
							fouts, 4096);
					try {
						while ((length = zins.read(buffer, 0, buffer.length)) != -1) {
							bouts.write(buffer, 0, length);
						}
						bouts.flush();
					} finally {
						bouts.close();
					}
				} catch (Exception fe) {
					fe.printStackTrace();
				}

			}
			zins.close();
		} catch (Exception fe) {
			fe.printStackTrace();
		}
	}

	public void downloadPicToLocal(final String url, final String newPath) {
		// The download runs on a new thread and the method returns at once. All four callbacks do
		// nothing beyond their superclass calls, so the caller is not told whether newPath was
		// written or the download failed.
		new Thread() {
			@Override
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				http.download(url, newPath, true, true,
						new RequestCallBack<File>() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});
			};
		}.start();
	}

	public void downloadPicToLocal2(final String url, final String newPath) {
		// Same body as downloadPicToLocal: an xUtils download to newPath on a background thread,
		// with empty success and failure callbacks.
		new Thread() {
			@Override
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				http.download(url, newPath, true, true,
						new RequestCallBack<File>() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});
			};
		}.start();
	}

	/**
	 * 获得sd卡根目录
	 * 
	 * @param context
	 * @return
	 */
	public String getSDPath(Context context) {
		File sdDir = null;
		// When external storage is not in the MEDIA_MOUNTED state, the path falls back to the
		// app's private files directory, so rootPath changes with the storage state at
		// construction time.
		boolean sdCardExist = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		} else {
			sdDir = context.getFilesDir();
		}
		return sdDir.toString();
	}

	public void saveBitmapToPath(String path, Bitmap bitmap) {
		File file = new File(path);
		// Any existing file is deleted first, and the bitmap is written as PNG. PNG is lossless,
		// so the quality value 90 has no effect. The parent folder must already exist, or the
		// FileNotFoundException is printed and nothing is saved.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getCatchImage() {
		return catchImage;
	}

	public String getTodayRootPath() {
		return todayRootPath;
	}

	public void setTodayRootPath(String todayRootPath) {
		// Replaces the folder that saveNewRecord and saveNewPicture create and write into;
		// getImage and the web save are not affected.
		this.todayRootPath = todayRootPath;
	}

	// 保存一条新的主诉记录
	public String saveNewRecord() {
		// The folders are created before the storage check, so when external storage is not
		// mounted they still exist under the fallback root, yet null is returned.
		File root = new File(rootPath);

		if (!root.exists()) {
			root.mkdir();
		}

		File todayroot = new File(todayRootPath);

		if (!todayroot.exists()) {
			todayroot.mkdir();
		}

		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Log.d("TestFile",
					"SD card is not avaiable/writeable right now.");
			return null;
		}

		return todayRootPath;
	}

	// 保存新检测的照片
	public String saveNewPicture(Bitmap bitmap, String fileName) {
		FileOutputStream fos = null;
		if (bitmap == null) {
			return null;
		}
		Bitmap bm = null;

		// Builds a scaled copy whose long side is 1024. For 2048x1536, b is 0.75 and the copy is
		// 1024 x ceil(768) = 768. For 1000x2000, b is 2 and the copy is 512 x 1024. A 2000x2000
		// square takes the else branch and becomes 1024x1024. Images no larger than 1024 get no
		// copy. If either side is 0, b stays 1.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Double b = (double) 1;
		if (width != 0 && height != 0) {
			b = (double) height / width;
		}
		// 等比缩小对图片
		if (width > height) {
			if (width > 1024) {
				bm = Bitmap.createScaledBitmap(bitmap, 1024,
						(int) Math.ceil(1024 * b), true);
			}
		} else {
			if (height > 1024) {
				bm = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(1024
						/ b), 1024, true);
			}
		}

		File root = new File(rootPath);

		if (!root.exists()) {
			root.mkdir();
		}

		File todayroot = new File(todayRootPath);

		if (!todayroot.exists()) {
			todayroot.mkdir();
		}

		// Returns an empty string here, unlike the null returned for a null bitmap, so callers
		// have to check for both.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Log.d("TestFile",
					"SD card is not avaiable/writeable right now.");
			return "";
		}
		// A blank name becomes a timestamp in yyyy_MM_dd_HH_mm_ss form, followed by "_" and a
		// four-digit number from getRandom.
		if (StringUtils.isBlank(fileName)) {
			SimpleDateFormat sft = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			Date date = new Date();
			fileName = sft.format(date);
			fileName += "_" + getRandom();
		}

		String filePath = todayRootPath + File.separator + fileName + ".jpg";
		try {
			fos = new FileOutputStream(filePath);
			bitmap.getByteCount();

			// Writes the scaled copy as JPEG at quality 80 when one was made; otherwise it writes
			// the caller's bitmap unchanged.
			if (bm != null) {
				bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Only the scaled copy made here is recycled; the bitmap passed in stays usable by the
			// caller.
			if (bm != null && !bm.isRecycled())
				bm.recycle();
		}
		// If opening or writing the file throws, the exception is printed and this path is still
		// returned.
		return filePath;
	}

	// 保存新检测的照片
	public String saveNewPictureFromWeb(Bitmap bitmap, String path) {
		FileOutputStream fos = null;
		String fileName = "";
		if (bitmap == null) {
			return null;
		}
		Bitmap bm = null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Double b = (double) 1;
		if (width != 0 && height != 0) {
			b = (double) height / width;
		}
		// 等比缩小对图片
		if (width > height) {
			if (width > 1024) {
				bm = Bitmap.createScaledBitmap(bitmap, 1024,
						(int) Math.ceil(1024 * b), true);
			}
		} else {
			if (height > 1024) {
				bm = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(1024
						/ b), 1024, true);
			}
		}

		// path is taken relative to the root folder, not the day folder. Missing parent folders
		// and an empty file are created before the storage check runs.
		String filePath = rootPath + path;
		File file = new File(filePath);

		if (!file.exists()) {
			// 如果父目录不存在，创建父目录
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// 创建文件
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.i("file", "拍照文件创建失败");
			}

		}

		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Log.d("TestFile",
					"SD card is not avaiable/writeable right now.");
			return "";
		}
		// rootPath is never blank after init, so fileName ends up equal to filePath here.
		if (StringUtils.isNotBlank(filePath)) {
			fileName = filePath;
		}

		try {
			fos = new FileOutputStream(fileName);
			bitmap.getByteCount();

			// The format follows the extension: a name ending in ".png", in any letter case, is
			// written as PNG, and every other name as JPEG at quality 80.
			if (bm != null) {
				bm.compress(
						filePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
								: Bitmap.CompressFormat.JPEG, 80, fos);
			} else {
				bitmap.compress(
						filePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
								: Bitmap.CompressFormat.JPEG, 80, fos);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bm != null && !bm.isRecycled())
				bm.recycle();
		}
		return fileName;
	}

	public Bitmap getBMFromBase64(String base64) {
		// DEFAULT decoding accepts input that contains line breaks, such as the output of
		// imgToBase64(String). If the bytes are not a decodable image, decodeByteArray returns
		// null.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);

		// Decode it to a Bitmap object
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public int getRandom() {
		Random Rand = new Random(); // 生成一个新的随机数生成器

		int iRand = Rand.nextInt(8999);// iRand 结果在0-8998内
		// Shifts the range 0..8998 to 1000..9998, so the number always has four digits: 0 gives
		// 1000 and 8998 gives 9998.
		iRand = iRand + 1000;
		return iRand;
	}

	public Bitmap getImage(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the dimensions into options and returns no pixels; the
			// second decode below uses inSampleSize to load a smaller image.
			options.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			int w = options.outWidth;
			int h = options.outHeight;
			float hh = 720f;// 这里设置高度为720f
			float ww = 1280f;// 这里设置宽度为1280f
			// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
			int be = 1;// be=1表示不缩放
			// Worked example: 4000x3000 is wider than it is tall and wider than 1280, so be =
			// (int)(4000/1280) = 3. For 1500x3000, be = (int)(3000/720) = 4. A square image
			// matches neither branch and keeps be = 1.
			if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
				be = (int) (options.outWidth / ww);
			} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
				be = (int) (options.outHeight / hh);
			}
			// Dimensions just above the limit give be = 0, for example 1000/1280 truncates to 0.
			// Since inSampleSize must be at least 1, 0 is raised to 1.
			if (be <= 0)
				be = 1;
			options.inSampleSize = be;// 设置缩放比例
			// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
			bitmap = BitmapFactory.decodeFile(path, options);
			return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩

		} catch (Exception e) {
			// An unreadable file decodes to null, compressImage then throws, and that exception
			// lands here, so the method returns null.
			return null;
		}
	}

	private Bitmap compressImage(Bitmap image) {
		int s = 200;// 200kb
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		int baosLength = baos.toByteArray().length;
		// Integer division keeps the loop going while the size is at least 201*1024 = 205824
		// bytes. The first pass inside the loop compresses at quality 100 again, then each pass
		// lowers quality by 10. After the pass at quality 10, options reaches 0 and baosLength is
		// forced to 1014, which divides to 0 and ends the loop, whatever the size.
		while (baosLength / 1024 > s) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
			baosLength = baos.toByteArray().length;
			if (options <= 0)
				baosLength = 1014;// 质量已降到最低，结束循环
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The bitmap returned is decoded from the last compressed bytes, so it carries any JPEG
		// quality loss.
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}

	/**
	 * Returns null for a blank path or a file that will not decode. The JPEG at quality 100 is
	 * encoded with DEFAULT, which breaks the text into lines.
	 */
	public static String imgToBase64(String imagename) {
		Bitmap bitmap = null;
		ByteArrayOutputStream out = null;
		String ImgStringC = "";
		try {
			if (StringUtils.isNotBlank(imagename)) {
				bitmap = readBitmap(imagename);
			}
			if (bitmap == null) {
				return null;
			}
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			byte[] imgbytes = out.toByteArray();
			ImgStringC = Base64.encodeToString(imgbytes, Base64.DEFAULT);
		} catch (Exception e) {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return null;
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ImgStringC;
	}

	/**
	 * Same JPEG encoding as the path version, but NO_WRAP yields a single line with no line
	 * breaks.
	 */
	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = null;
		String ImgStringC = "";
		try {
			if (bitmap == null) {
				return null;
			}
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			byte[] imgbytes = out.toByteArray();
			ImgStringC = Base64.encodeToString(imgbytes, Base64.NO_WRAP);
		} catch (Exception e) {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return null;
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ImgStringC;
	}

	private static Bitmap readBitmap(String imgPath) {
		Bitmap bitmap = null;
		try {
			// decodeFile returns null for a missing or undecodable file, so null from this method
			// covers both that case and an exception.
			bitmap = BitmapFactory.decodeFile(imgPath);
		} catch (Exception e) {
			return null;
		}
		return bitmap;
	}

	/**
	 * 通过本地路径或者网络urlloader
	 * @param context
	 * @param dip
	 * @param localPath
	 * @param url
	 * @param imageView
	 */
	public static void loadRoundHead(Context context, int dip, String localPath,String url, ImageView imageView) {
		if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
		}
		// Empty and failed loads show default_head, and the dip value is converted to pixels for
		// the corner radius of the RoundedBitmapDisplayer.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.default_head)
				.showImageOnFail(R.mipmap.default_head).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, dip)))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// An existing local file takes priority over url. Both loader caches are cleared first,
		// for all images, so a file replaced at the same path is not served from an old cached
		// copy.
		if (localPath != null && new File(localPath).exists()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
			localPath = "file://" + localPath;
			imageLoader.displayImage(localPath, imageView, options);
		} else {
			imageLoader.displayImage(url, imageView, options);
		}
	}

	public static void loadRoundHeadToCircleIv(Activity activity ,String localPath,String url,CircleImageView circleImageView){
		// Caching is turned off in memory and on disk, so each load reads the source again and a
		// changed local avatar shows at once. A local file is used when it exists, otherwise url.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
				.skipMemoryCache(true)
				.dontAnimate()//去除默认动画
				.centerCrop()
				.placeholder(R.mipmap.default_head)//设置占位图片
				.error(R.mipmap.default_head);//设置错误图片
		String source = (localPath != null && new File(localPath).exists()) ? localPath : url;
		GlideUtils.getInstantce().loadImgWithOptions(activity ,source, options , circleImageView);
	}
	public static String getRealFilePath( final Context context, final Uri uri ) {
		// A Uri with no scheme or the file scheme gives its path; a content Uri gives the DATA
		// column of the first row of a query; any other scheme, or an empty cursor, gives null.
		if ( null == uri ) return null;
		final String scheme = uri.getScheme();
		String data = null;
		if ( scheme == null )
			data = uri.getPath();
		else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
			data = uri.getPath();
		} else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
			Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
			if ( null != cursor ) {
				if ( cursor.moveToFirst() ) {
					int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
					if ( index > -1 ) {
						data = cursor.getString( index );
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 获取上传的图片地址路径
	 * @param context
	 * @param data
	 * @return
	 */
	public static String getPicFilePath(Context context, Intent data){
		String selectedImagePath;
		// data.getData() must return a Uri with a scheme, since both are dereferenced here. A
		// content Uri is resolved through its DATA column, and any other scheme returns the Uri's
		// path.
		Uri selectedImageUri = data.getData();
		if (selectedImageUri.getScheme().equals("content")) {
			String[] proj = { MediaStore.Images.ImageColumns.DATA };
			Cursor cursor = context.getContentResolver().query(selectedImageUri, proj,
					null, null, null);
			selectedImagePath = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(proj[0]);
					if (columnIndex > -1) {
						selectedImagePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
		}
		else {
			selectedImagePath = selectedImageUri.getPath();
		}
		return selectedImagePath;
	}

	/**
	 *   保存图片到相册
	 * @param bmp
	 * @param srcPath
	 * @param filename 保存后的图片名称
	 */
	public static void saveImageToGallery(Context context ,Bitmap bmp , String srcPath ,String filename) {
		// 首先保存图片
		File appDir = new File(srcPath);
		// The picture is written as a JPEG at quality 100 to srcPath/filename, added to MediaStore
		// through insertImage, and then announced with a media scanner broadcast. A write failure
		// is only printed, and the later steps still run; insertImage's FileNotFoundException is
		// caught the same way.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		File file = new File(appDir, filename);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 其次把文件插入到系统图库
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), filename, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file
				.getPath()))));
	}
}
