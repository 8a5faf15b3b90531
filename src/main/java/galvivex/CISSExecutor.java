/*
 * Sends one request inside an encrypted envelope and returns the decrypted reply. execute
 * serializes params to JSON, encrypts it with a fresh random key, and encrypts that key with
 * sessionKeyHex. It posts both values with keyId as JSON and, on success, decrypts the reply's
 * returnObj with the same random key. Timing and sizes go to a debug log on every path.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.entity.response.CISSHttpResponse;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import tech.mirovel.dove.encoding.Base64NoCR;
import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.BaseLocalConfig;
import tech.mirovel.dove.util.Preconditions;

/**
 * CISS 采用安全通道传输数据
 */
public class CISSExecutor {
    private Map<String, String> params;
    //交换的keyId
    private String keyId;
    //服务端协商的密钥，用来加密传递给服务端的session key
    private String sessionKeyHex;

    public String url;


    public CISSExecutor(String url, Map<String, String> params,
                        String keyId, String sessionKeyHex) {
        this.url = url;
        this.params = params;
        this.keyId = keyId;
        this.sessionKeyHex = sessionKeyHex;
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(params);
        Preconditions.checkNotNull(keyId);
        Preconditions.checkNotNull(sessionKeyHex);
    }

    public CISSHttpResponse execute() {

        CISSHttpResponse response = null;


        String returnMsg;

        //耗时日志
        StringBuilder sb = new StringBuilder(127);
        // Start of the timing written in the finally block, which runs for the normal, null-reply
        // and exception returns alike.
        long start = System.currentTimeMillis();

        try {
            sb.append("CISSExecutor").append(BaseLocalConfig.CR);

            String parameters = JsonUtil.toJson(params);
            sb.append("url:").append(url).append(BaseLocalConfig.CR);
            sb.append("原文长度:").append(parameters == null ? 0 : parameters.length()).append(BaseLocalConfig.CR);

            // 生成加密用随机key
            String randomKeyHex = Sm4CipherUtils.randomHexKey();

            //用随机key加密参数
            String encryptData = Sm4CipherUtils.encryptBase64(parameters, randomKeyHex);

            sb.append("密文:").append(encryptData).append(BaseLocalConfig.CR);

            //用服务端协商的密钥加密随机key
            byte[] encryptKey = EcPublicKeyHexEncoder.encode(HexStringConvert.parseHexStr2Byte(sessionKeyHex),
                HexStringConvert.parseHexStr2Byte(randomKeyHex));

            String encryptKeyStr = Base64NoCR.encodeToStr(encryptKey);

            //构造待发送json
            String json = String.format("{\"keyId\": \"%s\", \"key\": \"%s\", \"params\": \"%s\"}",
                keyId,
                URLEncoder.encode(encryptKeyStr, "UTF-8"),
                URLEncoder.encode(encryptData, "UTF-8"));

            HttpJsonExecutor httpJsonExecutor = new HttpJsonExecutor(url, json);
            returnMsg = httpJsonExecutor.execute();


            response = JsonUtil.fromJson(returnMsg, CISSHttpResponse.class);
            // When parsing yields null, the caller gets status 500007 and a fixed message rather
            // than null.
            if (response == null) {
                response = new CISSHttpResponse();
                response.statusCode = 500007;
                response.returnObj = "服务器超时或异常响应";
                return response;
            }


            // Only a success status is decrypted; any other status is returned with returnObj
            // untouched.
            if (response.statusCode == CISSHttpResponse.HTTP_SUCCESS) {
                String deReturnData = Sm4CipherUtils.decryptBase64(URLDecoder.decode(response.returnObj, "UTF-8"),
                    randomKeyHex);
                sb.append("解密长度:").append(deReturnData == null ? 0 : deReturnData.length()).append(BaseLocalConfig.CR);
                response.returnObj = deReturnData;


            }


        } catch (Exception e) {
            sb.append(" 发生异常:").append(e.getMessage());
            AppLog.logException("CISSExecutor", sb.toString(), e);
            // Any exception, including from encoding, encryption or HTTP, yields a freshly
            // constructed response with default field values.
            return new CISSHttpResponse();

        } finally {
            long end = System.currentTimeMillis();
            AppLog.logDebug("CISSExecutor",
                sb.append("网络请求和加解密总耗时:").append(end - start)
                    .append("ms").append(BaseLocalConfig.CR).toString());
        }

        return response;
    }


}
