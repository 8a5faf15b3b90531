/*
 * Maps three RSA signature OIDs to Java signature algorithm names, returning null for any other or
 * null OID.
 */
package galvivex;

public class SignAlgorithmMapper {
    public static String oidToAlgorithm(String oid) {
        // Exact string matches only, so an OID with extra whitespace falls through to null.
        if ("1.2.840.113549.1.1.4".equals(oid)) {
            return "MD5withRSA";
        } else if ("1.2.840.113549.1.1.5".equals(oid)) {
            return "SHA1withRSA";
        } else if ("1.2.840.113549.1.1.11".equals(oid)) {
            return "SHA256withRSA";
        } else {
            return null;
        }
    }
}
