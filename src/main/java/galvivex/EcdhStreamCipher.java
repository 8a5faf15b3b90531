/*
 * Stream cipher with a MAC, both keyed by an ECDH shared point and hashed with Sm3Digest.
 * generateSharedPoint makes an ephemeral key pair, multiplies the peer point by the private scalar
 * and seeds two digests: the key-stream digest with x and y, the MAC digest with x only.
 * applyKeyStream feeds the data into the MAC, then XORs it with 32-byte blocks, each a hash of the
 * seeded state plus a counter. updateWithPeerKey adds y to the MAC, writes the result and reseeds
 * both digests. generateSharedPoint must run before the other public methods.
 */
package galvivex;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

public class EcdhStreamCipher {

    // 核心变量
    private Sm3Digest digestState;    // 主状态摘要
    private Sm3Digest macDigest;      // MAC摘要
    private byte[] keyStream;         // 密钥流缓冲区
    /**
     * A byte is enough because the position never passes 32.
     */
    private byte streamPos;           // 当前位置
    private int counter;              // 计数器
    private ECPoint sharedPoint;      // 共享点

    // 构造函数
    public EcdhStreamCipher() {
        counter = 1;
        keyStream = new byte[32];
        streamPos = (byte) 0;
    }

    /**
     * 生成并更新下一个密钥块
     */
    private void nextKeyBlock() {
        // Each block is the hash of the seeded x and y state followed by the 4-byte big-endian
        // counter; for counter 1 the bytes are 00 00 00 01.
        Sm3Digest workDigest = new Sm3Digest(digestState);
        workDigest.update((byte) ((counter >> 24) & 0xFF));
        workDigest.update((byte) ((counter >> 16) & 0xFF));
        workDigest.update((byte) ((counter >> 8) & 0xFF));
        workDigest.update((byte) (counter & 0xFF));

        // 直接输出到密钥流缓冲区
        workDigest.doFinal(keyStream, 0);
        streamPos = 0;
        // Advancing the counter makes each block differ from the one before.
        counter++;
    }

    /**
     * 初始化状态
     */
    private void initState() {
        // 初始化主摘要状态
        digestState = new Sm3Digest();

        // 初始化MAC摘要状态
        macDigest = new Sm3Digest();

        // 处理x坐标
        byte[] xBytes = HexUtil.toFixedBytes32(sharedPoint.normalize().getXCoord().toBigInteger());
        digestState.updateRange(xBytes, 0, xBytes.length);
        macDigest.updateRange(xBytes, 0, xBytes.length);

        // 处理y坐标(仅用于主摘要)
        byte[] yBytes = HexUtil.toFixedBytes32(sharedPoint.normalize().getYCoord().toBigInteger());
        digestState.updateRange(yBytes, 0, yBytes.length);

        // 重置计数器并生成第一个密钥块
        counter = 1;
        nextKeyBlock();
    }

    /**
     * 生成ECDH共享点
     */
    public ECPoint generateSharedPoint(EcKeyContext context, ECPoint publicPoint) {
        // 生成临时密钥对
        AsymmetricCipherKeyPair keyPair = context.keyPairGenerator.generateKeyPair();

        // 获取私钥和公钥
        ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) keyPair.getPrivate();
        ECPublicKeyParameters publicKey = (ECPublicKeyParameters) keyPair.getPublic();


         BigInteger k = privateKey.getD();
         // The ephemeral public point is returned so the peer can derive the same shared point.
         ECPoint rB = publicKey.getQ();
        // 计算共享点 k * publicPoint
        sharedPoint = publicPoint.multiply(k);

        // 初始化状态
        initState();

        // 返回自己的公钥点RB
        return rB;
    }

    /**
     * 完成MAC计算并输出到给定数组，然后重新初始化状态
     */
    public void updateWithPeerKey(byte[] peerMac) {
        // 注入共享点的y坐标到MAC摘要
        byte[] yBytes = HexUtil.toFixedBytes32(sharedPoint.normalize()
                .getYCoord().toBigInteger());
        // The MAC is keyed by x at the start and closed with y here.
        macDigest.updateRange(yBytes, 0, yBytes.length);
        // 获取最终的摘要并存储到peerMac
        macDigest.doFinal(peerMac, 0);
        // 重新初始化状态
        initState();
    }

    /**
     * 对数据进行流式加密/解密
     */
    public void applyKeyStream(byte[] data) {
        // The MAC absorbs the bytes as they were passed in, before the XOR.
        macDigest.updateRange(data, 0, data.length);
        for (int i = 0; i < data.length; i++) {
            // 如果密钥流缓冲区已经用完,生成新的密钥块
            if (streamPos == keyStream.length) {
                nextKeyBlock();
            }
            // 取密钥流的下一个字节进行异或
            data[i] ^= keyStream[streamPos++];
        }
    }

}
