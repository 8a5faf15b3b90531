/*
 * Turns raw PKCS#12 and X.509 certificate bytes into RSA key objects; both methods keep no state,
 * log any exception under one tag and return null instead of throwing, so callers must check the
 * result for null.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt;

import com.common.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

public class PKCSUtil {

    private static final String TAG = "PKCSUtil";

    /**
     * 从pfx文件读取私钥对象
     *
     * @param pfx  pfx文件内容
     * @param password 私钥密码
     * @return 返回 私钥
     */
    public static RSAPrivateKey loadPriKeyFromPfx(byte[] pfx, String password) {
        try {
            // 生成私钥库
            KeyStore ks = KeyStore.getInstance("PKCS12", "BC");
            // 加载私钥库
            ks.load(new ByteArrayInputStream(pfx), password.toCharArray());

            // 获得key 迭代
            Enumeration enums = ks.aliases();
            // 获得别名
            String keyAlias = enums.nextElement().toString();

            // The store password also unlocks the key, and a key that is not RSA fails the cast
            // and likewise gives null.
            return (RSAPrivateKey)ks.getKey(keyAlias, password.toCharArray());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 从cer文件读取公钥对象
     *
     * @param cer cer文件内容
     * @return 返回 公钥
     */
    public static RSAPublicKey loadubKeyFromCert(byte[] cer) {
        try {
            InputStream publicStream = new ByteArrayInputStream(cer);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Only the first certificate in the bytes is parsed, and a non-RSA public key fails
            // the cast below.
            X509Certificate cert = (X509Certificate) cf.generateCertificate(publicStream);
            return (RSAPublicKey) cert.getPublicKey();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }
}
