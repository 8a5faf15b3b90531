/*
 * Extracts every entry of a zip archive into a target folder, creating the folder and any
 * intermediate directories. Each entry's path is resolved against the folder and checked before
 * anything is written. I/O errors reach the caller as IOException, and finally blocks close every
 * opened stream and the archive.
 */
package com.telvivo.yzw.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压缩
 */
public class ZipUtil {

    /**
     * 解压zipPath到folderPath目录
     */
    public static void upzipFile(String zipPath, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                // Canonical paths resolve ".." and symbolic links, so an entry named "../x"
                // resolves outside basePath and fails the check below.
                String basePath = folder.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // The separator suffix keeps a sibling such as "/data/out2/x" from passing as a
                // prefix match of "/data/out"; such an entry aborts extraction, and files written
                // before it remain.
                if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip can list files without separate directory entries, so parents are created
                // for each file.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                try {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
