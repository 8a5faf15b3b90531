package tallalio.com.shanlicasdk.SM4;

import galvivex.HexCodec;
import galvivex.SM4Utils2;

public class SM4Utils extends SM4Utils2 {

    public void setHexString(boolean hexString) {
        this.hexString = hexString;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setSecretKey(String secretKey) {
        this.key = secretKey;
    }

    /**
     * SM4-CBC, without padding, of hex data (whole blocks); SM4Utils2 pads, which only adds a last block.
     */
    public byte[] encryptData_CBC(String plainText) {
        return HexCodec.decode(encryptCbc(plainText).substring(0, plainText.length()));
    }
}
