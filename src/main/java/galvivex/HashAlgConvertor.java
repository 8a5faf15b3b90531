/*
 * Maps a hash algorithm name to its AlgFlag id.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.AlgFlag;

public class HashAlgConvertor {
    public static int toHashAlgId(String hashAlg) throws CISSFailure {
        // Hyphens are dropped and case is ignored, so "sha-256" becomes "SHA256" and maps to
        // HASH_SHA256; any name outside the four listed throws CISSFailure 700005, and null throws
        // NullPointerException here.
        String name = hashAlg.replaceAll("-", "").toUpperCase();
        if ("MD5".equals(name)) {
            return AlgFlag.HASH_MD5;
        } else if ("SHA1".equals(name)) {
            return AlgFlag.HASH_SHA1;
        } else if ("SM3".equals(name)) {
            return AlgFlag.HASH_SM3;
        } else if ("SHA256".equals(name)) {
            return AlgFlag.HASH_SHA256;
        } else {
            String err = "不支持的Hash算法:" + hashAlg;
            AppLog.logError("HashAlgConvertor", err);
            throw new CISSFailure(700005, err);
        }
    }
}
