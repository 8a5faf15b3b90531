package galvivex;

/**
 * 外部接口回调
 */
public interface CryptoSigner {

    byte[] signData(byte[] source, String unionUid);

    /**
     * @return userId
     */
    String getUserId();

    /**
     * @return 公钥
     */
    String getPublicKey();
}
