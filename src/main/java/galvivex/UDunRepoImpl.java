/*
 * Client for the card-management HTTP API. Each operation builds a parameter map, signs it, posts
 * it through CISSExecutor, and then either maps the JSON reply into an SDK entity or only checks
 * the status. Every request starts with the common fields from putCommonParams and adds its own
 * fields before signParams runs. signParams sorts the map by key and appends the signature, so a
 * field added after signing would not be covered by it. Any status other than 200 becomes a
 * CISSFailure with code 500003 and the response body as its message. The URL is appKey joined with
 * a fixed endpoint path.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;
import com.mirovel.sec.libciss.mirovel.entity.response.ActivateCardResponse;
import com.mirovel.sec.libciss.mirovel.entity.response.BuildSecChannelResponse;
import com.mirovel.sec.libciss.mirovel.entity.response.CISSHttpResponse;
import com.mirovel.sec.libciss.mirovel.entity.response.GetNewDeviceIdResponse;
import com.mirovel.sec.libciss.mirovel.entity.response.GetNewKeyResponse;
import com.mirovel.sec.libciss.mirovel.entity.response.UploadResponse;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.GetCardInfoSKFJavaResponse;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.PhoneInfoUtil;
import tech.mirovel.dove.util.StringAppend;
import tech.mirovel.dove.util.TimestampUtil;

public class UDunRepoImpl extends CissConfigHolder implements CardOperations {

    /**
     * The package name must be read before the SHA-1 lookup that depends on it. Both are read once
     * here and reused in every request through putCommonParams.
     */
    public UDunRepoImpl(Context context, String appKey) {
        super(context, appKey);
        selfPackageName = PhoneInfoUtil.getSelfPkgName(context);
        appSha1 = PhoneInfoUtil.getAppSHA1(context, selfPackageName);
    }


    /**
     * The timestamp and a fresh random UUID make each request's signature input differ, even for
     * otherwise identical calls.
     */
    private void putCommonParams(LinkedHashMap<String, String> params) {
        params.put("appId", getAppId());
        params.put("packageName", selfPackageName);
        params.put("sha1", appSha1);
        params.put("timestamp", TimestampUtil.getTimeStamp());
        params.put("reqId", UUID.randomUUID().toString());

    }

    /**
     * 拼接参数、进行签名，并且把签名添加到参数中。
     *
     * @param paramsWithoutSignature 待签名的参数
     * @param apiKey                 用于签名的秘钥
     */
    public static void signParams(LinkedHashMap<String, String> paramsWithoutSignature, String apiKey) {
        // The signature input is the concatenation of the values ParamsEmptyChecker does not
        // report empty, taken in key order with no keys or separators. For example, {b=2, a=1}
        // sorts to a=1, b=2 and yields "12".
        StringBuilder builder = new StringBuilder();
        sortMap(paramsWithoutSignature);
        for (String value : paramsWithoutSignature.values()) {
            if (ParamsEmptyChecker.isEmpty(value)) continue;
            builder.append(value);
        }
        // The concatenation is digested with the api key and stored under "signature". Because the
        // map is already sorted at this point, that new key is simply appended last.
        String signature = Sm4CipherUtils.encryptSm3Digest(builder.toString(), apiKey);
        paramsWithoutSignature.put("signature", signature);
    }

    /**
     * Reorders the map in place. TreeMap sorts the entries by natural key order, and clearing and
     * refilling a LinkedHashMap, as every caller here passes, leaves its iteration order sorted. A
     * plain HashMap would not keep that order.
     */
    private static void sortMap(Map<String, String> map) {
        Map<String, String> sortedMap = new TreeMap<>(map);
        map.clear();
        map.putAll(sortedMap);
    }

    @Override
    public CardInfo getCardInfo(String unionUserId) throws CISSFailure {
        getContext();
        // No request is sent for an empty user id.
        if (ParamsEmptyChecker.isEmpty(unionUserId)) {
            AppLog.logWarning("UDunRepoSKFJavaImpl", "未获取到卡数据, 返回null");
            return null;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The unionUserId parameter shadows the inherited field here, so the caller's value is
        // sent, not the stored one.
        putCommonParams(params);
        params.put("unionUserId", unionUserId);
        signParams(params, getAppSecret());
        // appKey serves as the URL base for every endpoint in this class.
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/getCardInfo");

        // Each call creates a new executor from the signed params and the inherited keyId and
        // publicKey. execute returns the status code and raw body that are checked next.
        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        // A 200 reply whose body JsonUtil maps to null also yields null. Null therefore covers
        // both the empty-id case and the empty-reply case, while any other status throws.
        if (httpResponse.statusCode == 200) {
            GetCardInfoSKFJavaResponse response = JsonUtil.fromJson(httpResponse.returnObj, GetCardInfoSKFJavaResponse.class);
            if (response == null) {
                return null;
            } else {
                // Only five fields are copied from the wire response into the SDK entity.
                CardInfo cardInfo = new CardInfo();
                cardInfo.bluetoothMac3 = response.bluetoothMac3;
                cardInfo.bluetoothMac4 = response.bluetoothMac4;
                cardInfo.manufacturer = response.manufacturer;
                cardInfo.initConnectPin = response.initConnectPin;
                cardInfo.cardType = response.cardType;
                if (PhoneInfoUtil.isDebugMode(getContext()) && !ParamsEmptyChecker.isEmpty(cardInfo.bluetoothMac3)) {
                    "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(cardInfo.bluetoothMac3);
                }

                return cardInfo;
            }
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }
    }

    @Override
    public ActivateCardResponse activateCard(String macV4, String deviceId, String manufacturer, String model, String osType,
                                             String osVersion, String cissVersion, String appVersion, String apduStatus,
                                             String iccid, String imsi) throws CISSFailure {
        // Unlike the card lookup, activation sends no unionUserId, only device, OS, version and
        // SIM fields.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        params.put("macV4", macV4);
        params.put("deviceId", deviceId);
        params.put("manufacturer", manufacturer);
        params.put("model", model);
        params.put("osType", osType);
        params.put("osVersion", osVersion);
        params.put("cissVersion", cissVersion);
        params.put("appVersion", appVersion);
        params.put("apduStatus", apduStatus);
        params.put("iccid", iccid);
        params.put("imsi", imsi);

        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/activateCard");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();
        if (httpResponse.statusCode == 200) {
            // There is no mapping step here: the parsed ActivateCardResponse is returned as is.
            return JsonUtil.fromJson(httpResponse.returnObj, ActivateCardResponse.class);
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }
    }


    @Override
    public BuildSecChannelApdu buildSecureChannel(int operateType, BuildSecChannelInitResult initApdu,
                                                  String ticketId) throws CISSFailure {

        BuildSecChannelApdu apdu = new BuildSecChannelApdu();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        // unionUserId here is the inherited field, not a parameter, so it must be set before this
        // call.
        params.put("unionUserId", unionUserId);
        // The random and counter values come from the card's secure-channel init result and are
        // signed with the rest. operateType goes as its decimal string, so 2 is sent as "2".
        params.put("selfRandom", initApdu.selfRandom);
        params.put("counter", initApdu.counter);
        params.put("cardRandom", initApdu.cardRandom);
        params.put("operateType", String.valueOf(operateType));
        params.put("ticketId", ticketId);

        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/buildSecureChannel");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();
        if (httpResponse.statusCode == 200) {
            BuildSecChannelResponse response = JsonUtil.fromJson(httpResponse.returnObj, BuildSecChannelResponse.class);
            // The response's tar lands in the field named Tar, and the same five fields are filled
            // as in resetUKeyPin.
            apdu.skuMac = response.skuMac;
            apdu.apdu = response.apdu;
            apdu.uKeyId = response.uKeyId;
            apdu.Tar = response.tar;
            apdu.containerId = response.containerId;
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

        return apdu;
    }

    @Override
    public BuildSecChannelApdu resetUKeyPin(String uKeyId, String selfRandom, String counter, String cardRandom) throws
            CISSFailure {
        // Same request and response shape as buildSecureChannel, except that uKeyId replaces
        // operateType and ticketId, and the channel values arrive as separate strings.
        BuildSecChannelApdu apdu = new BuildSecChannelApdu();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        params.put("unionUserId", unionUserId);
        params.put("uKeyId", uKeyId);
        params.put("selfRandom", selfRandom);
        params.put("counter", counter);
        params.put("cardRandom", cardRandom);

        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/resetUKeyPin");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();
        if (httpResponse.statusCode == 200) {
            BuildSecChannelResponse response = JsonUtil.fromJson(httpResponse.returnObj, BuildSecChannelResponse.class);
            apdu.skuMac = response.skuMac;
            apdu.apdu = response.apdu;
            apdu.uKeyId = response.uKeyId;
            apdu.Tar = response.tar;
            apdu.containerId = response.containerId;
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

        return apdu;
    }

    @Override
    public ModifyKeyApdu getNewKeyInfo(String deviceId, String iccid, String imsi, String macV4, BuildSecChannelInitResult initApdu) throws CISSFailure {
        // No unionUserId is sent; the reply's two APDUs are copied into a ModifyKeyApdu.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        params.put("deviceId", deviceId);
        params.put("iccid", iccid);
        params.put("imsi", imsi);
        params.put("macV4", macV4);
        params.put("selfRandom", initApdu.selfRandom);
        params.put("counter", initApdu.counter);
        params.put("cardRandom", initApdu.cardRandom);

        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/getNewKeyInfo");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();
        if (httpResponse.statusCode == 200) {
            GetNewKeyResponse response = JsonUtil.fromJson(httpResponse.returnObj, GetNewKeyResponse.class);
            ModifyKeyApdu apdu = new ModifyKeyApdu();
            apdu.devAuthApdu = response.devAuthApdu;
            apdu.modifyKeyApdu = response.modifyKeyApdu;
            return apdu;
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

    }

    @Override
    public String connectNotify(String unionUserId, String macV4, String deviceId, String manufacturer, String model,
                                String osType, String osVersion, String cissVersion, String appVersion, String apduStatus,
                                String iccid, String imsi) throws CISSFailure {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        // The parameter shadows the inherited unionUserId, so the caller's value is sent.
        params.put("unionUserId", unionUserId);
        params.put("macV4", macV4);
        params.put("deviceId", deviceId);
        params.put("manufacturer", manufacturer);
        params.put("model", model);
        params.put("osType", osType);
        params.put("osVersion", osVersion);
        params.put("cissVersion", cissVersion);
        params.put("appVersion", appVersion);
        params.put("apduStatus", apduStatus);
        params.put("iccid", iccid);
        params.put("imsi", imsi);

        signParams(params, getAppSecret());

        String url = StringAppend.joinDirect(appKey, "/skf/sdk/connectNotify");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();
        if (httpResponse.statusCode == 200) {
            UploadResponse response = JsonUtil.fromJson(httpResponse.returnObj, UploadResponse.class);
            // Only uploadLogs is taken from the parsed reply and returned.
            return response.uploadLogs;
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

    }

    @Override
    public void handleError(String uKeyId, int type) throws CISSFailure {
        String paramsType;
        // Only type 1 maps to pinStatus "15"; every other value, including 0 and negative numbers,
        // sends "00".
        if (type == 1) {
            paramsType = "15";
        } else {
            paramsType = "00";
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        params.put("unionUserId", unionUserId);
        params.put("pinStatus", paramsType);
        params.put("uKeyId", uKeyId);

        signParams(params, getAppSecret());

        String url = StringAppend.joinDirect(appKey, "/skf/sdk/uKeyPinStatusNotify");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        // Success returns nothing, and the body of a 200 reply is ignored.
        if (httpResponse.statusCode != 200) {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }


    }

    @Override
    public void deleteUKey(String uKeyId, String ticketId) throws CISSFailure {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        // Like the other notify-style calls, this sends the stored unionUserId and only checks the
        // status.
        params.put("unionUserId", unionUserId);
        params.put("uKeyId", uKeyId);
        params.put("ticketId", ticketId);
        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/deleteUKey");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();
        if (httpResponse.statusCode != 200) {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }


    }

    @Override
    public void certWriteStatusNotify(String uKeyId, String containerId, String certType, String certWriteStatus, String ticketId, String decryptStatus) throws CISSFailure {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        // All six call-specific fields are signed even when empty strings; signParams leaves out
        // only the values reported empty from the signature input, not from the map.
        params.put("unionUserId", unionUserId);
        params.put("uKeyId", uKeyId);
        params.put("containerId", containerId);
        params.put("certType", certType);
        params.put("certWriteStatus", certWriteStatus);
        params.put("ticketId", ticketId);
        params.put("decryptStatus", decryptStatus);

        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/certWriteStatusNotify");
        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        if (httpResponse.statusCode != 200) {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

    }

    @Override
    public boolean deleteContainer(String uKeyId, String containerId, String ticketId) throws CISSFailure {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        params.put("unionUserId", unionUserId);
        params.put("uKeyId", uKeyId);
        params.put("containerId", containerId);
        params.put("ticketId", ticketId);
        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/deleteContainer");
        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        // Returns true on 200 and throws otherwise, so it never returns false.
        if (httpResponse.statusCode == 200) {
            return true;
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

    }

    @Override
    public ModifySerialNumberApdu getNewDeviceId(String deviceId, String iccid, String imsi, String macV4, BuildSecChannelInitResult bsc) throws CISSFailure {
        // Mirrors getNewKeyInfo's request, but the reply is mapped into three APDUs, including
        // modifySerialNumberApduFb.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        params.put("deviceId", deviceId);
        params.put("iccid", iccid);
        params.put("imsi", imsi);
        params.put("macV4", macV4);
        params.put("selfRandom", bsc.selfRandom);
        params.put("counter", bsc.counter);
        params.put("cardRandom", bsc.cardRandom);

        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/getNewDeviceId");

        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        if (httpResponse.statusCode == 200) {
            GetNewDeviceIdResponse response = JsonUtil.fromJson(httpResponse.returnObj, GetNewDeviceIdResponse.class);
            ModifySerialNumberApdu apdu = new ModifySerialNumberApdu();
            apdu.devAuthApdu = response.devAuthApdu;
            apdu.modifySerialNumberApdu = response.modifySerialNumberApdu;
            apdu.modifySerialNumberApduFb = response.modifySerialNumberApduFb;
            return apdu;
        } else {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }
    }

    @Override
    public void addUKeyContainer(String uKeyId, String containerId, String ticketId) throws CISSFailure {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        // The container is registered under the stored unionUserId, the given key and container
        // ids, and the ticket.
        params.put("unionUserId", unionUserId);
        params.put("uKeyId", uKeyId);
        params.put("containerId", containerId);
        params.put("ticketId", ticketId);
        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/addUKeyContainer");
        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        if (httpResponse.statusCode != 200) {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }
    }

    @Override
    public void startNotify(String manufacturer, String model, String osType, String osVersion,
                            String cissVersion, String appVersion) throws CISSFailure {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        // Sends the stored unionUserId with app and OS details only; the result is just the status
        // check.
        params.put("unionUserId", unionUserId);
        params.put("manufacturer", manufacturer);
        params.put("model", model);
        params.put("osType", osType);
        params.put("osVersion", osVersion);
        params.put("cissVersion", cissVersion);
        params.put("appVersion", appVersion);
        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/startNotify");
        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        if (httpResponse.statusCode != 200) {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

    }

    @Override
    public void apduStatusNotify(String deviceId, String iccid, String imsi,
                                 String macV4, String apduType, String apduStatus) throws CISSFailure {

        // Like getNewKeyInfo and getNewDeviceId, this sends no unionUserId and identifies the
        // device by its id, SIM and MAC fields.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        putCommonParams(params);
        params.put("deviceId", deviceId);
        params.put("iccid", iccid);
        params.put("imsi", imsi);
        params.put("macV4", macV4);
        params.put("apduType", apduType);
        params.put("apduStatus", apduStatus);
        signParams(params, getAppSecret());
        String url = StringAppend.joinDirect(appKey, "/skf/sdk/apduStatusNotify");
        CISSExecutor executor = new CISSExecutor(url, params, keyId, publicKey);
        CISSHttpResponse httpResponse = executor.execute();

        if (httpResponse.statusCode != 200) {
            throw new CISSFailure(500003, httpResponse.returnObj);
        }

    }

    /**
     * The card's "08<serial>|<iccid>" string from the last connect.
     */
    public volatile String cardInfo;

    @Override
    public void saveCardInfo(String cardInfo) {
        // The volatile field makes a value written on one thread visible to readers on other
        // threads; the string is stored without parsing.
        this.cardInfo = cardInfo;
    }
}
