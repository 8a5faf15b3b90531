/*
 * Stores byte arrays as files, one per key, in an "ACache" folder under the context's cache
 * directory, through one shared, lazily created instance. put writes the bytes for a key and
 * getAsBinary reads them back whole. Both print any IOException and do not rethrow it.
 */
package com.telvivo.yzw.lockpattern.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简单的文件缓存：每个key一个文件，保存在应用缓存目录的ACache下
 */
public class ACache {
    private static ACache mInstance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    /**
     * The first call creates the instance and fixes its directory from that call's context, and
     * later contexts are ignored. synchronized stops two threads from each creating an instance.
     */
    public static synchronized ACache get(Context ctx) {
        if (mInstance == null) {
            mInstance = new ACache(new File(ctx.getCacheDir(), "ACache"));
        }
        return mInstance;
    }

    public void put(String key, byte[] value) {
        FileOutputStream out = null;
        try {
            // The file name is the key's hashCode in decimal, so key "a" is stored in file "97".
            // An existing file with that name is truncated and overwritten.
            out = new FileOutputStream(new File(cacheDir, String.valueOf(key.hashCode())));
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 没有缓存时返回null
     */
    public byte[] getAsBinary(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's current length. The loop keeps reading because
            // one read may return fewer bytes than asked, and it stops early only at end of
            // stream.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
