/*
 * Exposes card operations as a lazily built, process-wide singleton that forwards each call to a
 * single IF9 instance. The key, certificate, signing and decryption methods first run
 * newOpenContainer, which opens application "1000", verifies the PIN and opens container "1000".
 * Only then do they issue their one IF9 call. Failures come back as 1, 2, null or the marker
 * "6982", depending on the method. Exceptions thrown by IF9 are not caught here and reach the
 * caller.
 */
package com.MILEVIA.smartcardsdk;

public class IF9Wrapper {

    /**
     * Set only through getInstance; every public method dereferences it, so the instance must have
     * been built with a non-null IF9.
     */
    private IF9 ukeyAPI = null;//ukey sdk 实例
    private static IF9Wrapper if9Wrapper;

    private IF9Wrapper() { }

    private IF9Wrapper(IF9 api) {
        this.ukeyAPI = api;
    }

    /**
     * Only the first call's argument is used; later calls return that same instance and ignore the
     * IF9 they pass in.
     */
    public static IF9Wrapper getInstance(IF9 smartCardManager) {
        if (if9Wrapper == null) {
            if9Wrapper =  new IF9Wrapper(smartCardManager);
        }
        return if9Wrapper;
    }

    public String CardRandom() throws Exception {
        return ukeyAPI.GetRand();
    }

    public int UseAuth(byte[] encData, int alg) throws Exception {
        return ukeyAPI.DevAuth(encData, alg);
    }

    /**
     * Follows the same order as newOpenContainer but is written inline, so a PIN failure returns
     * the string "6982" while an application or container failure returns null.
     */
    public String CreateKeyPair( String password) throws Exception {
        if (ukeyAPI.OpenApplication("1000") != 0) {
            return null;
        }
        if (ukeyAPI.VerifyPIN(0, password) != 0) {
            return "6982";
        }
        if (ukeyAPI.OpenContainer("1000") != 0) {
            return null;
        }
        return ukeyAPI.GenSignKeyPair("1000", 0, 1);
    }

    /**
     * Reduces every IF9 failure to 1 and success to 0, so the caller never sees the specific
     * status code.
     */
    public int ChangePIN(String PIN_old, String PIN_new) throws Exception {
        if (ukeyAPI.OpenApplication("1000") != 0) {
            return 1;
        }
        if (ukeyAPI.ChangePIN(0, PIN_old, PIN_new) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Reports its result the same way as ChangePIN, returning 0 or 1 only.
     */
    public int unblockPIN( String UnblockPIN, String PIN) throws Exception {
        if (ukeyAPI.OpenApplication("1000") != 0) {
            return 1;
        }
        if (ukeyAPI.UnblockPIN(1, UnblockPIN, 1, PIN) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Passes newOpenContainer's code straight through: the caller gets 1 for an application or
     * container failure, 2 for a PIN failure, otherwise the import result.
     */
    public int ImportEncryptkey(int nEncAlg, int ef_type, String cert_data, String password_cipher,String PIN) throws Exception {
        int i = newOpenContainer(PIN);
        if (i != 0) {
            return i;
        }
        return ukeyAPI.ImportEncryptKeyPair("1000", nEncAlg, ef_type, cert_data, password_cipher, 0);
    }

    /**
     * Turns open code 2 into the bytes of "6982" (0x69, 0x82), so Utils.checkApduResp(result,
     * "6982") is true. Any other open failure gives null.
     */
    public byte[] ExportPubKey(boolean isSign, String password) throws Exception {
        int i = newOpenContainer(password);
        if (i != 0) {
            if (i == 2) {
                return Utils.hexStringToBytes("6982");
            }
            return null;
        }
        return ukeyAPI.ExportPublicKey("1000", isSign, 1);
    }

    /**
     * Any open failure, a PIN failure included, returns 1.
     */
    public int ImportCert(boolean isSign, byte[] derBuf, String PIN) throws Exception {
        int i = newOpenContainer(PIN);
        if (i != 0) {
            return 1;
        }
        return ukeyAPI.ImportCertificate(false, derBuf, 0);
    }

    /**
     * On success returns the certificate as uppercase hex via Bytes2HexString. Returns "6982" on a
     * PIN failure, and null on other failures or when no certificate bytes come back.
     */
    public String ExportCert(boolean isSign, String password) throws Exception {
        int i = newOpenContainer(password);
        if (i != 0) {
            if (i == 2) {
                return "6982";
            }
            return null;
        }
        byte[] certBuf = ukeyAPI.exportCertificate(false, 0);
        if (certBuf != null) {
            return Utils.Bytes2HexString(certBuf);
        }
        return null;
    }

    /**
     * Maps failures the same way as ExportPubKey; on success returns SignHash's bytes unchanged.
     */
    public byte[] CardSignHash(int nAlg, byte[] hashData, String password) throws Exception {
        int i = newOpenContainer(password);
        if (i != 0) {
            if (i == 2) {
                return Utils.hexStringToBytes("6982");
            }
            return null;
        }
        return ukeyAPI.SignHash("1000", nAlg, hashData);
    }

    /**
     * Maps failures the same way as ExportPubKey; on success returns the decrypted bytes from IF9
     * unchanged.
     */
    public byte[] CardDecrypt(int nAlg, byte[] encData, boolean isSign, String password) throws Exception {
        int i = newOpenContainer(password);
        if (i != 0) {
            if (i == 2) {
                return Utils.hexStringToBytes("6982");
            }
            return null;
        }
        return ukeyAPI.PrivatekeyDecrypt("1000", nAlg, encData, isSign, 1);
    }

    public String Card_ICCID() throws Exception {
        return ukeyAPI.GetICCID();
    }

    /**
     * Each step runs only if the one before returned 0. The first nonzero status returns 1 and
     * leaves any earlier steps in place.
     */
    public int CreateUapp( String PIN) throws Exception {
        if (ukeyAPI.CreateApplication("1000", PIN, 10) != 0) {
            return 1;
        }
        if (ukeyAPI.OpenApplication("1000") != 0) {
            return 1;
        }
        if (ukeyAPI.CreateContainer("1000", "04C6", 0) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns ResetPIN's raw status, whereas ChangePIN and unblockPIN reduce theirs to 0 or 1.
     */
    public int resetPIN(String PIN, String AuthKey) throws Exception {
        if (ukeyAPI.OpenApplication("1000") != 0) {
            return 1;
        }
        return ukeyAPI.ResetPIN(1, PIN, 1, AuthKey);
    }

    /**
     * Opens the container before verifying the PIN and reports every failure as 1.
     */
    private int openContainer(String password) throws Exception {
        if (ukeyAPI.OpenApplication("1000") != 0) {
            return 1;
        }
        if (ukeyAPI.OpenContainer("1000") != 0) {
            return 1;
        }
        if (ukeyAPI.VerifyPIN(0, password) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Shared first step for the key and certificate methods. Returns 0 on success, 1 when the
     * application or container will not open, and 2 only when VerifyPIN fails, so callers can
     * single out a PIN failure.
     */
    private int newOpenContainer(String password) throws Exception {
        if (ukeyAPI.OpenApplication("1000") != 0) {
            return 1;
        }
        if (ukeyAPI.VerifyPIN(0, password) != 0) {
            return 2;
        }
        if (ukeyAPI.OpenContainer("1000") != 0) {
            return 1;
        }
        return 0;
    }

}
