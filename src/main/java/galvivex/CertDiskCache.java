/*
 * Caches certificate bytes on disk under the default local directory's cache folder, one file for
 * each combination of unique ID, container ID and sign flag. The file name is a hash of those
 * values. Both operations catch every exception and only log a warning, so a failed write is
 * silent and a failed read looks like a missing entry.
 */
package galvivex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import tech.mirovel.dove.util.LocalConfig;
import tech.mirovel.dove.util.StringAppend;

public final class CertDiskCache {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile CertDiskCache instance;

    public static CertDiskCache getInstance() {
        if (instance == null) {
            synchronized (CertDiskCache.class) {
                if (instance == null) {
                    instance = new CertDiskCache();
                }
            }
        }
        return instance;
    }

    private final String cacheName = "CertDiskCache";
    private final String cacheDir = LocalConfig.DEAFULT_DIR + "/cache";

    private CertDiskCache() {
    }

    /**
     * Joins the three values with the literal "cert" and hashes the result with
     * HashUtil.sm3Algorithm. Changing any input, for example isSign from true to false, gives a
     * different file name.
     */
    private String buildCacheKey(String uniqueUdunId, String containerId, boolean isSign) {
        return HashUtil.hashString(StringAppend.joinDirect(uniqueUdunId, containerId, String.valueOf(isSign), "cert"), HashUtil.sm3Algorithm);
    }

    public void writeCert(String uniqueUdunId, String containerId, boolean isSign, byte[] certData) {
        try {
            String cacheKey = buildCacheKey(uniqueUdunId, containerId, isSign);
            File f = new File(cacheDir, cacheKey);
            // A missing file gets its parent directories created first. An existing file is
            // overwritten in full by the stream below.
            if (!f.exists()) {
                File fd = f.getParentFile();
                if (!fd.exists()) {
                    fd.mkdirs();
                }
                f.createNewFile();
            }
            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(f))) {
                outputStream.write(certData);
            }

        } catch (Exception e) {
            AppLog.logWarningException(cacheName, "写入证书缓存失败", e);
        }
    }

    public byte[] readCert(String uniqueUdunId, String containerId, boolean isSign) {
        try {
            String cacheKey = buildCacheKey(uniqueUdunId, containerId, isSign);
            File f = new File(cacheDir, cacheKey);
            // A missing entry and a failed read both return an empty array, never null, so callers
            // should test the length.
            if (!f.exists()) {
                return new byte[0];
            }
            // The buffer is sized from the file length, so an empty file gives an empty array.
            byte[] bytes = new byte[(int) f.length()];
            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(f))) {
                inputStream.read(bytes);
            }
            return bytes;

        } catch (Exception e) {
            AppLog.logWarningException(cacheName, "读取证书缓存失败", e);
            return new byte[0];
        }
    }

}
