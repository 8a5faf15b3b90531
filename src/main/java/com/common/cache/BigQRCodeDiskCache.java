/*
 * Keeps images on disk in a DiskLruCache, each entry keyed by the MD5 digest of its image URL and
 * holding two values: the image bytes at index 0 and the URL text at index 1. The cache is opened
 * once in the constructor and released by close(), and every other method reads or edits that one
 * instance. Images come in either as a raw stream copied byte for byte or as a Bitmap compressed
 * to PNG, and come out by URL or by digest. getDiskCacheDirFileNameList recovers the digests from
 * the file names on disk, and getCacheImageUrlByMD5 maps a digest back to its URL.
 */
package com.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.jakewharton.disklrucache.DiskLruCache;
import com.common.encrypt.MD5;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;
import tech.mirovel.dove.util.PhoneInfoUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地缓存 大二维码以及对应的图片
 *
 */
public final class BigQRCodeDiskCache {

	private static final String TAG = "ImageCache";

    // Default disk cache size
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 10;

    private static final String DISK_CACHE_SUBDIR = "plate";

	private DiskLruCache mDiskLruCache;
	private WeakReference<Context> weakReference;

	/**
	 * Value indexes inside one cache entry; the value count passed to open() is ENTRY_IMAGE_NAME +
	 * 1 = 2, so both indexes must stay below it.
	 */
	private final int ENTRY_IMAGE=0;
	private final int ENTRY_IMAGE_NAME=1;

	public BigQRCodeDiskCache(Context context) throws IOException {

		// The app version code is the cache version, so the library discards existing entries when
		// the version code changes; the total size is capped at DISK_CACHE_SIZE, 10485760 bytes,
		// with least recently used entries evicted past it.
		mDiskLruCache =  DiskLruCache.open(getDiskCacheDir(),PhoneInfoUtil.getVersionCode(context),ENTRY_IMAGE_NAME+1,DISK_CACHE_SIZE);
		this.weakReference = new WeakReference<>(context);
	}


	public Bitmap getCachedImage(String imageUrl, int targetViewWidth, int targetViewHeight) {
		// Looks up by the digest of the URL, the same key both saveBitmap methods write under.
		String hashKey = MD5.getDigest(imageUrl);
		return getCachedImageByMD5(hashKey,targetViewWidth,targetViewHeight);
	}

	public Bitmap getCachedImageByMD5(String md5, int targetViewWidth, int targetViewHeight){

		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			// get() returns null when no committed entry exists for the key, which reaches the
			// caller as a null bitmap.
			final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(md5);
			if(snapshot==null){
				return null;
			}
			inputStream = snapshot.getInputStream(ENTRY_IMAGE);
			final BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inJustDecodeBounds = true;
			if (Build.VERSION.SDK_INT < 19 && inputStream.markSupported())
				inputStream.mark(1024);

			// Decodes the whole image value; an IOException is logged and leaves the result null.
			bitmap = BitmapFactory.decodeStream(inputStream);
			snapshot.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "decode failed", e);
		}
		return bitmap;
	}

	public String getCacheImageUrlByMD5(String md5){
		try {
			final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(md5);
			if(snapshot==null){
				// A missing entry and a read failure both yield the empty string, never null.
				return "";
			}
			String imageUrl = snapshot.getString(ENTRY_IMAGE_NAME);
			snapshot.close();
			return imageUrl;
		}catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

    /**
     * Adds an image stream to the disk cache.
     */
    public void saveBitmap(Context context, String imageUrl, InputStream bitmapInputStream){
        DiskLruCache.Editor editor = null;
		OutputStream bitmapOutputStream=null;
		BufferedOutputStream bitmapBuffOutputStream =null;
		OutputStream imageNameOutputStream=null;
		PrintWriter imageNamePrintWriter=null;
		byte bufferArray[]=new byte[1024];
		try {
			// Image bytes go to index 0 before the URL goes to index 1. editor.commit() is reached only
			// after both are written; any exception goes to editor.abort() instead.
			String key = MD5.getDigest(imageUrl);
			editor = mDiskLruCache.edit(key);
			bitmapOutputStream = editor.newOutputStream(ENTRY_IMAGE);
			bitmapBuffOutputStream=new BufferedOutputStream(bitmapOutputStream);
			int len=0;
			// Copies in 1024-byte chunks until read() returns -1; a 2500-byte image takes writes
			// of 1024, 1024 and 452 bytes.
			while ((len=bitmapInputStream.read(bufferArray))!=-1){
				bitmapBuffOutputStream.write(bufferArray,0,len);
			}
			// The caller's stream is closed here when the copy succeeds, and in the catch block otherwise.
			bitmapInputStream.close();
			bitmapBuffOutputStream.flush();
			bitmapBuffOutputStream.close();

			imageNameOutputStream=editor.newOutputStream(ENTRY_IMAGE_NAME);
			imageNamePrintWriter=new PrintWriter(imageNameOutputStream);
			imageNamePrintWriter.write(imageUrl);
			imageNamePrintWriter.flush();
			imageNamePrintWriter.close();

			editor.commit();
			// Flushes the journal to disk right after the commit.
			mDiskLruCache.flush();
		} catch (Exception e) {
			Log.e(TAG, "error when save image", e);
			closeQuietly(bitmapBuffOutputStream);
			closeQuietly(bitmapInputStream);
			try {
				if (editor != null) {
					// editor stays null when no edit was started; aborting a started edit discards
					// both half-written values.
					editor.abort();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

        }
    }

    /**
     * Does not rethrow an IOException, so cleanup inside a catch block raises no second exception
     * from close().
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getDiskCacheDir() {
        // Same path for every instance, used both to open the cache and to list its files.
        return new File(BaseLocalConfig.DEAFULT_DIR + File.separator + DISK_CACHE_SUBDIR);
    }

	/**
	 * 遍历  mDiskLruCache 目录下的 文件  并且以 Set 方式 保存文件名
	 * @return
	 */
	public List<String> getDiskCacheDirFileNameList(){
		Set<String> md5Set=new HashSet<>();
		// listFiles() returns null when the directory is missing or unreadable, which gives an
		// empty list.
		File[] files=getDiskCacheDir().listFiles();
		if(files==null){
			return new ArrayList<>();
		}
		for(File file:files){
			String fileName=file.getName();
			// Strips the text after the last dot, so the value files key.0 and key.1 both reduce
			// to key and the Set keeps it once; key.0.tmp reduces to key.0, 34 characters, and
			// journal stays at 7, so the length test drops both.
			int index=fileName.lastIndexOf(".");
			if(index>0){
				fileName=fileName.substring(0,index);
			}
			//如果 MD5的长度是 32  ,则保存
			if(fileName.length()==32){
				md5Set.add(fileName);
			}
		}
		return new ArrayList<>(md5Set);
	}

	/**
	 * 关闭文件
	 */
	public void close(){
		try {
			// Flushes before closing; no method here reopens the cache afterwards.
			mDiskLruCache.flush();
			mDiskLruCache.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本地是否存在缓存
	 * @param imageUrl imageurl 地址
	 */
	public boolean isExist(String imageUrl){
		try {
			//如果 本地缓存存在
			DiskLruCache.Snapshot snapshot=mDiskLruCache.get(MD5.getDigest(imageUrl));
			// A snapshot exists only for a committed entry, so one still being written reports
			// false; closing it releases its streams.
			if(snapshot!=null){
				snapshot.close();
				return true;
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

    public void saveBitmap(String imageUrl, Bitmap bitmap){
        DiskLruCache.Editor editor = null;
        OutputStream bitmapOutputStream=null;
        BufferedOutputStream bitmapBuffOutputStream =null;
        OutputStream imageNameOutputStream=null;
        PrintWriter imageNamePrintWriter=null;
        try {
            String key = MD5.getDigest(imageUrl);
            editor = mDiskLruCache.edit(key);
            bitmapOutputStream = editor.newOutputStream(ENTRY_IMAGE);
            bitmapBuffOutputStream=new BufferedOutputStream(bitmapOutputStream);
            // PNG is lossless, so the quality value 100 has no effect; the entry layout matches
            // the stream-based saveBitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapBuffOutputStream);
            bitmapBuffOutputStream.flush();
            bitmapBuffOutputStream.close();

            imageNameOutputStream=editor.newOutputStream(ENTRY_IMAGE_NAME);
            imageNamePrintWriter=new PrintWriter(imageNameOutputStream);
            imageNamePrintWriter.write(imageUrl);
            imageNamePrintWriter.flush();
            imageNamePrintWriter.close();

            editor.commit();
            mDiskLruCache.flush();
        } catch (Exception e) {
            Log.e(TAG, "error when save image", e);
            closeQuietly(bitmapBuffOutputStream);
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
    }

}
