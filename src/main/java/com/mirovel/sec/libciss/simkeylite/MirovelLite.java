package com.mirovel.sec.libciss.simkeylite;

import android.content.Context;

import com.mirovel.sec.libciss.ble.OnMirovelFoundListener;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.ConnectLiteConfig;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

import java.io.Closeable;
import java.util.List;

import galvivex.ActivateHandler;
import galvivex.ModifyKeyApduBuilder;
import galvivex.ModifySerialApduBuilder;
import galvivex.PinHandler;
import galvivex.SecChannelBuilder;
import galvivex.MiroVelLiteService;

/**
 * MiroVel Lite SDK 接口
 *
 */
public interface MirovelLite extends Closeable {

    /**
     * 连接SimKey key
     *
     * @return {@code true} 连接成功，{@code false} 失败
     * @see #connectMiroVel(Context, ConnectLiteConfig) 推荐使用这个
     */
    @Deprecated
    boolean connectMiroVel() throws CISSException;

    /**
     * @param config 连接配置
     */
    boolean connectMiroVel(Context context, ConnectLiteConfig config) throws CISSException;

    /**
     * 检查当前连接的SIMKEY是否已经完成激活
     *
     * @return true 已激活
     */
    boolean checkActivateCard() throws CISSException;

    /**
     * Returns nothing, so a failed activation shows up only as a CISSException. None of the
     * ActivateCard1Entity, 2 or 3 callbacks in this package is a parameter of any method on this
     * interface.
     */
    void activateCard(ActivateHandler activateHandler) throws CISSException;

    /**
     * 获取SimKey key的信息(不带cfg和序列号)
     */
    UKInfo getMiroVelInfo() throws CISSException;

    /**
     * 获取SimKey key的信息(带cfg和序列号)
     */
    UKInfo getMiroVelInfo2() throws CISSException;

    /**
     * 获取SKF 接口设备信息
     */
    SKFDevinfo getSKFDevinfo() throws CISSException;

    /**
     * 生成随机数
     *
     * @param randomLen 随机数的长度
     * @return 返回随机数的字符串
     */
    String genRandom(int randomLen) throws CISSException;

    /**
     * 获取应用列表
     */
    List<String> enumUapp() throws CISSException;

    /**
     * 删除应用
     */
    void deleteUApp(SecChannelBuilder builder, String uAppName) throws CISSException;

    /**
     * 获取容器列表
     */
    List<ContainerIdInfo> enumContainerInfo(String uAppName) throws CISSException;

    /**
     * 删除容器
     */
    void deleteContainer(String uAppName, String containerName, GetPin getPin) throws CISSException;

    /**
     * 创建UAPP
     *
     * @param pinHandler       pin码,用于管理员口令（{@code PyPin} 传null），用户口令（{@code UsrPin}）
     * @return UAppName唯一身份标识以及是否已经存在
     */
    ContainerIdInfo createUAppIfNecessary(SecChannelBuilder builder, PinHandler pinHandler, ContainerInfoNotify containerInfoNotify) throws CISSException;

    /**
     * 读取数字证书
     */
    byte[] readCer(String uAppName, String containerName, boolean isSign) throws CISSException;

    /**
     * 写数字证书
     */
    void writeCer(String uAppName, String containerName, boolean isSign, byte[] cert) throws CISSException;

    /**
     * 产生otp
     *
     * @param usrPin        用户口令
     * @param key           对称密钥,用此密钥加密pin码和随机数
     */
    String getOTP(String usrPin, byte[] random, byte[] key, String uAppName, int sk_cont_index) throws CISSException;

    /**
     * 导入OTP密钥数据
     *
     * @param uAppName      应用名称
     * @param otpEcResult   密钥数据
     */
    void importOTPKey(String uAppName, String otpEcResult) throws CISSException;

    /**
     * 获取导入OTP密钥数据的参数
     * @param uAppName  应用名称
     * @param pin       Pin Handle
     * @return          导入OTP密钥的参数
     */
    OTPKeyParam getImportOTPKeyParam(String uAppName, GetPin pin) throws CISSException;

    /**
     * 生成签名密钥对
     *
     * @param uAppName       应用名字  16足长容器名
     * @param containerName  容器名字 16足长 签名交换密钥对
     * @param algFlag        加密算法
     * @param pinHandler     pin码，用于管理员口令（{@code PyPin} 传null），用户口令（{@code UsrPin}），传null
     */
    ContainerIdInfo genSignKeyPair(String uAppName, String containerName, int algFlag, GetPin pinHandler, ContainerInfoNotify containerInfoNotify) throws CISSException;

    /**
     * 获取公钥
     *
     * @param isSign        true 为签名公钥  false 为加密公钥
     */
    String readPublicKey(String uAppName, String containerName, boolean isSign) throws CISSException;

    /**
     * 导入加密密钥对
     *
     * @param uAppName       应用名字  16足长容器名(不能多于16)
     * @param keyName        容器名字 16足长 加密交换密钥
     * @param algType        算法类型
     * @param keyPair_len    密钥长度
     * @param spublic_key    公钥
     * @param sprivate_key   加密私钥，为加密私钥经公钥加密后的密文
     * @param sCert_EC       encrypted cert，pem格式
     * @param getPin         pin码，用于管理员口令（{@code PyPin} 传null），用户口令（{@code UsrPin}），传null
     */
    void importEncryptKeyPair(String uAppName, String keyName, int algType, int keyPair_len, String spublic_key, String sprivate_key, String sCert_EC, GetPin getPin) throws CISSException;

    /**
     * 获取CSR
     *
     * @param uAppName      应用名字 16足长容器名
     * @param containerName 容器名 16足长
     * @param isSign        签名或加密
     * @param signAlg       签名算法
     * @param dn            dn  CN=名称,O=组织单位名称,OU=部门名称,C=国家名称
     * @param hp            pin码，用于管理员口令（{@code PyPin} 传null），用户口令（{@code UsrPin}）
     */
    byte[] genCSR(String uAppName, String containerName, int isSign, int signAlg, String dn, GetPin hp) throws CISSException;

    /**
     * 导入对称密钥
     *
     * @param keyName      对称密钥文件名16足长
     * @param keyType      对称密钥类型
     * @param key_encrypt  密钥密文
     * @param pinHandler    pin码
     */
    void importSymmetricKey(String uAppName, String keyName, int keyType, String key_encrypt, GetPin pinHandler) throws CISSException;

    /**
     * 对称加密
     *
     * @param keyName    对称密钥文件名16足长
     * @param encAlgType 对称密钥加密算法，参见 {@link AlgFlag}
     * @param padding    填充方式
     * @param srcData    原文
     * @param iv         iv向量,可以为null
     */
    byte[] encryptBySymmetricKey(String uAppName, String keyName, int encAlgType, int padding, byte[] srcData, byte[] iv) throws CISSException;

    /**
     * 对称解密
     *
     * @param encrypted_data    密文
     * @param iv                秘钥向量
     */
    byte[] decryptBySymmetricKey(String uAppName, String keyName, int algType, int padding, byte[] encrypted_data, byte[] iv) throws CISSException;

    /**
     * 非对称解密
     *
     * @param uAppName       应用名字 16足长容器名
     * @param key1Name       容器名字 16足长 密钥交换对 与签名密钥独立
     * @param encryptedOutSide 密文
     * @param algFlag       加密算法 rsa 1024 或 rsa 2048 或 sm2
     * @param pinHandler    pin码
     */
    byte[] privateKeyDecrypt(String uAppName, String key1Name, byte[] encryptedOutSide, boolean userPin, int algFlag, GetPin pinHandler) throws CISSException;

    /**
     * 非对称签名
     *
     * @param uAppName     应用名字 16足长容器名
     * @param KeyName      容器名字 16足长
     * @param hash         待签名值 已经 hash过的
     * @param algFlag      加密算法 rsa 1024 或 rsa 2048 或 sm2
     * @param isSign       是否为签名公钥
     * @param pinHandler   pin码
     */
    byte[] privateKeySignHash(String uAppName, String KeyName, byte[] hash, int algFlag, int isSign, GetPin pinHandler) throws CISSException;

    /**
     * hash
     *
     * @param uAppName     唯一应用名称
     * @param key1Name     key1 名称
     * @param algFlag      {@link AlgFlag}
     * @param originData   原始数据
     */
    byte[] hash(String uAppName, String key1Name, int algFlag, byte[] originData) throws CISSException;

    /**
     * 重设用户口令
     *
     * @param uAppName     结构名称(16前导零)
     * @param getPin       pin码
     * @param setPin       存放新pin码
     */
    void resetUserPin(String uAppName, GetPin getPin, SetPin setPin) throws CISSException;

    /**
     * 自修改指令。
     * 重设用户口令
     *
     * @param builder  this SecChannelBuilder is used for build resetPin APDU
     * @param uAppName 结构名称(16前导零)
     * @param setPin   存放新pin码
     */
    void resetUserPin(SecChannelBuilder builder, String uAppName, SetPin setPin) throws CISSException;

    /**
     * 修改用户口令
     *
     * @param uAppName     结构名称(16前导零)
     * @param getPin       pin码
     * @param setPin       存放新pin码
     */
    void updateUserPin(String uAppName, GetPin getPin, SetPin setPin) throws CISSException;

    /**
     * 读取文件 非特殊文件
     *
     * @param uAppName 结构名称(16前导零)
     * @param fileName 文件名
     */
    byte[] readNormalFile(String uAppName, String fileName) throws CISSException;

    /**
     * 写入文件 非特殊文件
     *
     * @param uAppName     结构名称(16前导零)
     * @param key1Name     实例名称(8空格补齐)
     * @param userPin      用户口令
     * @param writeData    data
     * @param pinHandler   pin码
     */
    void writeNormalFile(String uAppName, String key1Name, String userPin, byte[] writeData, GetPin pinHandler) throws CISSException;

    /**
     * 生成签名密钥对
     *
     * @param builder          this SecChannelBuilder is used for build encryptKey pair:
     *                         1. genSignKey pair apdu
     *                         2. updateUserPin apdu
     * @param algFlag          1->rsa1024 2->rsa2048
     */
    ContainerIdInfo genSignKeyPair(SecChannelBuilder builder, int algFlag, PinHandler pinHandler, ContainerInfoNotify containerInfoNotify) throws CISSException;

    /**
     * 修改主控密钥
     *
     * @param builder this SecChannelBuilder is used for build key modify apdu
     */
    void modifyKey(ModifyKeyApduBuilder builder) throws CISSException;

    /**
     * 写入或修改设备序列号
     *
     * @param builder is used for build serial number apdu
     */
    void modifySerialNumber(ModifySerialApduBuilder builder) throws CISSException;

    /**
     * 设置SIMKEY SDK以供使用
     */
    void setCardSDK(MiroVelLiteService sdk) throws CISSException;

    /**
     * 获取连接SIMKEY的通道名字。
     *
     * @return 返回通道名字
     */
    String getCardChannelName() throws CISSException;

    /**
     * 获取连接SIMKEY的通道参数
     *
     * @return 返回通道指令参数
     */
    String getCardChannelConnDetail() throws CISSException;

    /**
     * 扫描SimKey设备
     *
     * @param context 上下文
     * @param onMirovelFoundListener 发现回调
     */
    void scanMirovelDevice(Context context, OnMirovelFoundListener onMirovelFoundListener) throws CISSException;

}
