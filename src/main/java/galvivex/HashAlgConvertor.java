package galvivex;

public class HashAlgConvertor {
    /**
     * Hyphens are removed and case ignored, so "sha-256", "SHA256" and "Sha256" map alike. A null
     * name throws NullPointerException.
     */
    public static int toHashAlgId(String hashAlg) throws CISSFailure {
        String name = hashAlg.replaceAll("-", "").toUpperCase();
        if ("MD5".equals(name)) {
            return 6;
        } else if ("SHA1".equals(name)) {
            return 5;
        } else if ("SM3".equals(name)) {
            return 7;
        } else if ("SHA256".equals(name)) {
            return 8;
        } else {
            // Any other name is logged and thrown as CISSFailure with code 700005.
            String err = "不支持的Hash算法:" + hashAlg;
            AppLog.logError("HashAlgConvertor", err);
            throw new CISSFailure(700005, err);
        }
    }
}
