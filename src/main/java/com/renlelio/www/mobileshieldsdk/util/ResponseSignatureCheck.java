/*
 * Checks the server's signature on JSON responses from certificate and user-identity service
 * paths. checkSignature parses the response into a string map and builds one string by joining
 * chosen field values in a fixed order set by the request path. It then decodes the Base64 text
 * under the Signature key and passes both to the SDK service's verifyServerSig, returning true
 * only when that call returns 0. checkSignatureForInitCheck does the same for the initial-check
 * path, but builds its string from the raw JSON with a StringUtil helper. Both share getNotNullVal
 * to blank out null values.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.content.Context;

import com.renlelio.www.mobileshieldsdk.common.service.impl.SecuritySDKServiceNormalImpl;
import com.renlelio.www.mobileshieldsdk.gsonutil.Gson;
import com.renlelio.www.mobileshieldsdk.gsonutil.JsonSyntaxException;
import com.renlelio.www.mobileshieldsdk.gsonutil.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and keeps no fields, so each check depends only on its arguments and
 * on the Context handed to the SDK service.
 */
public class ResponseSignatureCheck {
    /**
     * 校验验证码等信息成功以后返回的JSON串
     *
     * @param path     请求接口的路径
     * @param jsonData 校验成功后，服务端返回的信息
     */
    public static boolean checkSignature(String path, String jsonData, Context ctx) {
        // Starts as an empty map so that, when parsing throws and the exception is caught, the
        // assignment below never happens and every later lookup returns null, which getNotNullVal
        // turns into an empty string.
        Map<String, String> jsonmap = new HashMap<>();
        try {
            Gson gson1 = new Gson();
            // The anonymous TypeToken subclass carries the generic type Map<String, String> to
            // Gson, so each top-level field value is read as a string before it is looked up
            // below.
            jsonmap = gson1.fromJson(jsonData, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // A parse error is only printed; the method carries on with the empty map, so both the
            // joined string and the signature text end up empty and the result rests on
            // verifyServerSig.
            e.printStackTrace();
        }

        // Collects the signed data: the chosen field values joined with no separator, in the exact
        // order listed for each path. Reordering a line or adding a key changes the bytes and
        // makes the check fail. Example: for certApply with UserId "u1", SignCert "AB" and no
        // other fields present, the string is "u1AB".
        String paramStr = "";
        // Holds the Base64 text read later from the Signature key; no fixed key list below
        // includes Signature, so the signature never signs itself in those branches.
        String Signature = "";
        // Paths are matched exactly with equals on the literal, so a null or unknown path matches
        // no branch and leaves paramStr empty.
        if ("/services/certApply.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/certApplyNonRealTime.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("ApplyNum"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
            paramStr += getNotNullVal(jsonmap.get("EncPriKey"));
            paramStr += getNotNullVal(jsonmap.get("EncPubKey"));
        } else if ("/services/loadCert.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/userAuthenId.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("Result"));
            paramStr += getNotNullVal(jsonmap.get("City"));
            paramStr += getNotNullVal(jsonmap.get("Province"));
            paramStr += getNotNullVal(jsonmap.get("UserEmail"));
            paramStr += getNotNullVal(jsonmap.get("UserMobile"));
            paramStr += getNotNullVal(jsonmap.get("UserName"));
            paramStr += getNotNullVal(jsonmap.get("Unit"));
            paramStr += getNotNullVal(jsonmap.get("Org"));
            paramStr += getNotNullVal(jsonmap.get("Sex"));
            paramStr += getNotNullVal(jsonmap.get("Zip"));
            paramStr += getNotNullVal(jsonmap.get("Adress"));
            paramStr += getNotNullVal(jsonmap.get("CountryName"));
            paramStr += getNotNullVal(jsonmap.get("SignCertSn"));
            paramStr += getNotNullVal(jsonmap.get("EncCertSn"));
            paramStr += getNotNullVal(jsonmap.get("Extend1"));
            paramStr += getNotNullVal(jsonmap.get("Extend2"));
            paramStr += getNotNullVal(jsonmap.get("Extend3"));
            paramStr += getNotNullVal(jsonmap.get("Extend4"));
            paramStr += getNotNullVal(jsonmap.get("Extend5"));
        } else if ("/services/userCertApply.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("BusiUserCode"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/certP10Apply.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
        } else if ("/services/certP10ApplyNonRealTime.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("ApplyNum"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
            paramStr += getNotNullVal(jsonmap.get("EncPriKey"));
            paramStr += getNotNullVal(jsonmap.get("EncPubKey"));
        } else if ("/services/userCertP10Apply.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("BusiUserCode"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
        } else if ("/services/checkActiveCode.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserName"));
            paramStr += getNotNullVal(jsonmap.get("Status"));
            paramStr += getNotNullVal(jsonmap.get("BusiUserCode"));
            paramStr += getNotNullVal(jsonmap.get("City"));
            paramStr += getNotNullVal(jsonmap.get("Province"));
            paramStr += getNotNullVal(jsonmap.get("UserEmail"));
            paramStr += getNotNullVal(jsonmap.get("UserMobile"));
            paramStr += getNotNullVal(jsonmap.get("Unit"));
            paramStr += getNotNullVal(jsonmap.get("Org"));
            paramStr += getNotNullVal(jsonmap.get("Sex"));
            paramStr += getNotNullVal(jsonmap.get("Zip"));
            paramStr += getNotNullVal(jsonmap.get("Adress"));
            paramStr += getNotNullVal(jsonmap.get("CountryName"));
        } else if ("/services/userAuthen.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserStatus"));
            paramStr += getNotNullVal(jsonmap.get("PlatStatus"));
            paramStr += getNotNullVal(jsonmap.get("CertificateNum"));
            paramStr += getNotNullVal(jsonmap.get("CertificateType"));
            paramStr += getNotNullVal(jsonmap.get("City"));
            paramStr += getNotNullVal(jsonmap.get("PlatformId"));
            paramStr += getNotNullVal(jsonmap.get("Province"));
            paramStr += getNotNullVal(jsonmap.get("UserEmail"));
            paramStr += getNotNullVal(jsonmap.get("UserMobile"));
            paramStr += getNotNullVal(jsonmap.get("UserName"));
            paramStr += getNotNullVal(jsonmap.get("Unit"));
            paramStr += getNotNullVal(jsonmap.get("Org"));
            paramStr += getNotNullVal(jsonmap.get("Sex"));
            paramStr += getNotNullVal(jsonmap.get("Zip"));
            paramStr += getNotNullVal(jsonmap.get("Adress"));
            paramStr += getNotNullVal(jsonmap.get("CountryName"));
            paramStr += getNotNullVal(jsonmap.get("SystemTime"));
            paramStr += getNotNullVal(jsonmap.get("UserCode"));
        } else if ("/services/certUpd.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/gzcertUpd.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/certUpdSyn.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("ApplyNum"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
            paramStr += getNotNullVal(jsonmap.get("EncPriKey"));
            paramStr += getNotNullVal(jsonmap.get("EncPubKey"));
        } else if ("/services/certP10Upd.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/certUserInfoUpdate.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncCert"));
            paramStr += getNotNullVal(jsonmap.get("EncKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/certReissueUserInfo.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("CertificateNum"));
            paramStr += getNotNullVal(jsonmap.get("CertificateType"));
            paramStr += getNotNullVal(jsonmap.get("City"));
            paramStr += getNotNullVal(jsonmap.get("Province"));
            paramStr += getNotNullVal(jsonmap.get("UserEmail"));
            paramStr += getNotNullVal(jsonmap.get("UserMobile"));
            paramStr += getNotNullVal(jsonmap.get("UserName"));
            paramStr += getNotNullVal(jsonmap.get("Unit"));
            paramStr += getNotNullVal(jsonmap.get("Org"));
            paramStr += getNotNullVal(jsonmap.get("Gender"));
            paramStr += getNotNullVal(jsonmap.get("CountryName"));
            paramStr += getNotNullVal(jsonmap.get("Zip"));
            paramStr += getNotNullVal(jsonmap.get("Adress"));
            paramStr += getNotNullVal(jsonmap.get("Extend1"));
            paramStr += getNotNullVal(jsonmap.get("Extend2"));
            paramStr += getNotNullVal(jsonmap.get("Extend3"));
            paramStr += getNotNullVal(jsonmap.get("Extend4"));
            paramStr += getNotNullVal(jsonmap.get("Extend5"));
            paramStr += getNotNullVal(jsonmap.get("SignCertSn"));
            paramStr += getNotNullVal(jsonmap.get("EncCertSn"));
            paramStr += getNotNullVal(jsonmap.get("UserStatus"));
        } else if ("/services/certReissue.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("PfxCertPin"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/certReissueSyn.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("ApplyNum"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
            paramStr += getNotNullVal(jsonmap.get("EncPriKey"));
            paramStr += getNotNullVal(jsonmap.get("EncPubKey"));
        } else if ("/services/checkPhone.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserName"));
            paramStr += getNotNullVal(jsonmap.get("CertificateNum"));
            paramStr += getNotNullVal(jsonmap.get("CertificateType"));
            paramStr += getNotNullVal(jsonmap.get("Status"));
            paramStr += getNotNullVal(jsonmap.get("BusiUserCode"));
            paramStr += getNotNullVal(jsonmap.get("City"));
            paramStr += getNotNullVal(jsonmap.get("Province"));
            paramStr += getNotNullVal(jsonmap.get("UserEmail"));
            paramStr += getNotNullVal(jsonmap.get("UserMobile"));
            paramStr += getNotNullVal(jsonmap.get("Unit"));
            paramStr += getNotNullVal(jsonmap.get("Org"));
            paramStr += getNotNullVal(jsonmap.get("Sex"));
            paramStr += getNotNullVal(jsonmap.get("Zip"));
            paramStr += getNotNullVal(jsonmap.get("Adress"));
            paramStr += getNotNullVal(jsonmap.get("CountryName"));
            // Logs the joined string for this path after every field has been appended.
            LogHelper.e("paramStr", paramStr);
        } else if ("/services/phoneApplyCert.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserId"));
            paramStr += getNotNullVal(jsonmap.get("SignCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptCert"));
            paramStr += getNotNullVal(jsonmap.get("EncrptKey"));
            paramStr += getNotNullVal(jsonmap.get("EncKeyType"));
            paramStr += getNotNullVal(jsonmap.get("Alg"));
            paramStr += getNotNullVal(jsonmap.get("BusiUserCode"));
            paramStr += getNotNullVal(jsonmap.get("CertId"));
        } else if ("/services/checkAuthCode.action".equals(path)) {
            paramStr += getNotNullVal(jsonmap.get("UserName"));
            paramStr += getNotNullVal(jsonmap.get("CertificateNum"));
            paramStr += getNotNullVal(jsonmap.get("CertificateType"));
            paramStr += getNotNullVal(jsonmap.get("Status"));
            paramStr += getNotNullVal(jsonmap.get("BusiUserCode"));
            paramStr += getNotNullVal(jsonmap.get("City"));
            paramStr += getNotNullVal(jsonmap.get("Province"));
            paramStr += getNotNullVal(jsonmap.get("UserEmail"));
            paramStr += getNotNullVal(jsonmap.get("UserMobile"));
            paramStr += getNotNullVal(jsonmap.get("Unit"));
            paramStr += getNotNullVal(jsonmap.get("Org"));
            paramStr += getNotNullVal(jsonmap.get("Sex"));
            paramStr += getNotNullVal(jsonmap.get("Zip"));
            paramStr += getNotNullVal(jsonmap.get("Adress"));
            paramStr += getNotNullVal(jsonmap.get("CountryName"));
            LogHelper.e("paramStr", paramStr);
        } else if ("/services/certEntApply.action".equals(path)) {

            // 按key的字母顺序拼接
            paramStr = StringUtil.orderByAlphabetUseMap((Map) jsonmap);
        }
        // Read after the branches for every path, unknown ones included; a missing key gives an
        // empty string.
        Signature = getNotNullVal(jsonmap.get("Signature"));
        // Stays null if decoding throws, in which case verifyServerSig receives null as the
        // signature bytes.
        byte[] base64Encode = null;
        try {
            // Decoded with the package's Base64 helper using flag 0; any exception it throws is
            // printed and swallowed.
            base64Encode = Base64.decode(Signature, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogHelper.e("-------签名值-----", Signature);
        // 验证合法性
        int certsnret = SecuritySDKServiceNormalImpl.getIntence(ctx).verifyServerSig(paramStr.getBytes(), base64Encode);
        // The signed bytes come from paramStr.getBytes(), which uses the platform default charset.
        // Only a 0 result from verifyServerSig counts as a valid signature, and any other code
        // yields false.
        if (certsnret == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Verifies the response of /services/initialCheck.action. Unlike checkSignature, the signed
     * string is built by StringUtil.orderByAlphabetForInitCheck from the raw JSON text rather than
     * from map lookups, and any other path leaves that string empty. The map is used only to fetch
     * the Signature value.
     */
    public static boolean checkSignatureForInitCheck(String path, String jsonData, Context ctx) {
        // Empty map by default so that, when parsing fails, the Signature lookup below still runs
        // and yields "null" through String.valueOf.
        Map<String, Object> jsonmap = new HashMap<>();
        try {
            Gson gson1 = new Gson();
            // Values are read as Object, so Gson accepts nested objects, arrays and numbers here
            // instead of requiring every field to be a string.
            jsonmap = gson1.fromJson(jsonData, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // Only printed; the method goes on with the empty map.
            e.printStackTrace();
        }

        // Stays empty unless the path matches and the StringUtil helper returns without throwing.
        String paramStr = "";
        String Signature = "";
        if ("/services/initialCheck.action".equals(path)) {
            try {
                // 生成拼接串
                paramStr = StringUtil.orderByAlphabetForInitCheck(jsonData);
                // Logs the joined string right after it is built, before the signature is read.
                LogHelper.e("paramStr", paramStr);
            } catch (Exception e) {
                // Any failure while building the string is printed, and paramStr keeps its
                // previous value, the empty string.
                e.printStackTrace();
            }

        }
        // String.valueOf is called on the value before getNotNullVal, so a missing value becomes
        // "null", and getNotNullVal turns it, like the literal text "null" or "NULL", into an
        // empty string.
        Signature = getNotNullVal(String.valueOf(jsonmap.get("Signature")));
        // Stays null if decoding throws, and null is then passed on to verifyServerSig.
        byte[] base64Encode = null;
        try {
            // Flag 0 is passed to the package's Base64 helper, as in checkSignature.
            base64Encode = Base64.decode(Signature, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the joined string and the signature text are logged before verification.
        LogHelper.e("-------拼接字符串-----", paramStr);
        LogHelper.e("-------签名值-----", Signature);
        // 验证合法性
        int certsnret = SecuritySDKServiceNormalImpl.getIntence(ctx).verifyServerSig(paramStr.getBytes(), base64Encode);
        // As in checkSignature, only a 0 result from verifyServerSig is treated as a valid
        // signature.
        if (certsnret == 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Normalizes a field value for joining: null, "null" and "NULL" become an empty string and
     * anything else is returned unchanged. A missing key and an explicit null therefore add
     * nothing, while other casings such as "Null" pass through as text.
     */
    private static String getNotNullVal(String s) {
        String ret = "";
        // The null test comes first and || short-circuits, so equals is never called on a null
        // reference.
        if (s == null || s.equals("null") || s.equals("NULL")) {
            ret = "";
        } else {
            ret = s;
        }
        return ret;
    }

}
