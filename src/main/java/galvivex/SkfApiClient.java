/*
 * Client for a set of HTTP endpoints under "/skf/sdk/". Each call fills an insertion-ordered map
 * with the shared fields from putCommonParams and its own fields, passes the map to signParams
 * with the app secret, sends it through CISSExecutor to appKey joined with the endpoint path, and
 * decodes the JSON body into a response type. Failure handling differs by method: most return null
 * or false, while getTickId and getAlgorithmType throw CISSFailure, and a non-200 status is
 * usually reported to the listener as 90000 plus the status code.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.http.response.entity.DataToBeSignedP10Response;
import com.mirovel.sec.libciss.ciss.http.response.entity.DownLoadEncryptCertAndKeyPairResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.DownLoadSignCertResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.GetAlgorithmTypeResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.GetTickIDResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.QueryPhoneNumberResponse;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.mirovel.entity.response.CISSHttpResponse;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.PhoneInfoUtil;
import tech.mirovel.dove.util.StringAppend;
import tech.mirovel.dove.util.TimestampUtil;

public class SkfApiClient extends UDunRepoImpl implements CissApi {

    /**
     * The package name and the app's SHA-1 are read once here and then reused by every request
     * through putCommonParams.
     */
    public SkfApiClient(Context context, String baseUrl) {
        super(context, baseUrl);
        this.selfPackageName = PhoneInfoUtil.getSelfPkgName(context);
        this.appSha1 = PhoneInfoUtil.getAppSHA1(context, this.selfPackageName);
    }

    /**
     * The timestamp and reqId are produced fresh on each call, the reqId from a random UUID, so
     * each request carries its own request id.
     */
    private void putCommonParams(LinkedHashMap<String, String> map) {
        map.put("appId", getAppId());
        map.put("packageName", this.selfPackageName);
        map.put("sha1", this.appSha1);
        map.put("timestamp", TimestampUtil.getTimeStamp());
        map.put("reqId", UUID.randomUUID().toString());
    }


    @Override
    public DataToBeSignedP10Response getDataToBeSignedP10(ContainerIdInfo containerIdInfo, String reNewPubKeyHexBase64, String ticketId, String phoneNumber, CISSProgressListener progressListener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        map.put("ticketId", ticketId);
        map.put("publicKey", reNewPubKeyHexBase64);
        map.put("uKeyId", containerIdInfo.uDunId);
        map.put("deviceId", phoneNumber);
        // The map is signed only after every field is in it, so any new field has to be added
        // before this call.
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/getDataToBeSigned");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        // A null response returns null without telling the listener, while a non-200 status such
        // as 404 publishes code 90404 with the response body before returning null.
        if (null == httpResponse) {
            return null;
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            return null;
        }
        return JsonUtil.fromJson(httpResponse.returnObj, DataToBeSignedP10Response.class);
    }

    /**
     * Sends the ticket id with the decipher data type, the data and the applet version, and
     * returns the decoded response; the null and non-200 cases behave as in getDataToBeSignedP10.
     */
    @Override
    public DownLoadEncryptCertAndKeyPairResponse downloadEncryptCertAndKeyPair(String ticketId, String decipherDataType, String decipherData, String appletVersion, CISSProgressListener progressListener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        map.put("ticketId", ticketId);
        map.put("decipherDataType", decipherDataType);
        map.put("decipherData", decipherData);
        map.put("appletVersion", appletVersion);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/downloadEncryptCertAndKeyPair");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        if (null == httpResponse) {
            return null;
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            return null;
        }
        return JsonUtil.fromJson(httpResponse.returnObj, DownLoadEncryptCertAndKeyPairResponse.class);
    }

    /**
     * Needs only the ticket id beyond the shared fields and the union user id, and returns null on
     * no response or a non-200 status.
     */
    @Override
    public DownLoadSignCertResponse downloadSignCert(String _ticketId, CISSProgressListener progressListener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        map.put("ticketId", _ticketId);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/downloadSignCert");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        if (null == httpResponse) {
            return null;
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            return null;
        }
        return JsonUtil.fromJson(httpResponse.returnObj, DownLoadSignCertResponse.class);
    }

    @Override
    public GetTickIDResponse getTickId(CISSProgressListener progressListener) throws CISSFailure {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/getTicketId");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        // Unlike the null-returning methods, a missing response throws CISSFailure 500007 with its
        // table message, and a non-200 status throws 500003 carrying the raw body after the
        // listener is told.
        if (null == httpResponse) {
            throw new CISSFailure(500007, ErrorMessageTable.getErrorMessage(500007));
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            throw new CISSFailure(500003, httpResponse.returnObj);
        }
        return JsonUtil.fromJson(httpResponse.returnObj, GetTickIDResponse.class);
    }

    /**
     * Only the first uKey entity and its first container are used. When the list or that entity's
     * container list is empty, a new ContainerInfo with empty uKeyId and containerId is returned
     * instead, so null comes back only on a transport or HTTP failure. In each returned object
     * updateCertFlag is copied from the top-level response.
     */
    @Override
    public GetUDunListResponse.ContainerInfo getContainerInfo(MirovelApi _mirovelFile, CISSProgressListener progressListener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/getUKeyInfoList");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        if (null == httpResponse) {
            // Here a missing response is reported to the listener with code 90009, which most
            // other methods do not do.
            ProgressFramUtils.publishProgress(progressListener, 1, 90009, ErrorMessages2.getMessage(90009));
            return null;
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            return null;
        }
        GetUDunListResponse containerRes = JsonUtil.fromJson(httpResponse.returnObj, GetUDunListResponse.class);

        List<GetUDunListResponse.UKeyEntity> entities = containerRes.uKeyList;
        GetUDunListResponse.ContainerInfo containerInfo = null;
        if (ParamsEmptyChecker.isEmpty(entities)) {
            containerInfo = new GetUDunListResponse.ContainerInfo();
            containerInfo.uKeyId = "";
            containerInfo.containerId = "";
            containerInfo.updateCertFlag = containerRes.updateCertFlag;
        } else {
            GetUDunListResponse.UKeyEntity ukeyInfo = entities.get(0);
            if (ParamsEmptyChecker.isEmpty(ukeyInfo.ukeyContainerInfo)) {
                containerInfo = new GetUDunListResponse.ContainerInfo();
                containerInfo.uKeyId = "";
                containerInfo.containerId = "";
                containerInfo.updateCertFlag = containerRes.updateCertFlag;
            } else {
                containerInfo = ukeyInfo.ukeyContainerInfo.get(0);
                containerInfo.updateCertFlag = containerRes.updateCertFlag;
            }
        }
        return containerInfo;
    }

    /**
     * Sends the signed request data with the container and uKey ids to the applyCert endpoint. The
     * result is only whether a response came back with HTTP 200, and neither failure case informs
     * the listener.
     */
    @Override
    public boolean verifyContainerPin(ContainerIdInfo containerIdInfo, String ticketId, String signP10, CISSProgressListener progressListener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        map.put("ticketId", ticketId);
        map.put("containerId", containerIdInfo.containerId);
        map.put("uKeyId", containerIdInfo.uDunId);
        map.put("signRequestData", signP10);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/applyCert");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        if (null == httpResponse) {
            return false;
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            return false;
        }
        return true;
    }

    /**
     * Same error contract as getTickId: CISSFailure 500007 for no response, and 500003 with the
     * body for a non-200 status.
     */
    @Override
    public GetAlgorithmTypeResponse getAlgorithmType(String ticketId, CISSProgressListener progressListener) throws CISSFailure {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        map.put("ticketId", ticketId);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/getAlgorithmType");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        if (null == httpResponse) {
            throw new CISSFailure(500007, ErrorMessageTable.getErrorMessage(500007));
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            throw new CISSFailure(500003, httpResponse.returnObj);
        }
        return JsonUtil.fromJson(httpResponse.returnObj, GetAlgorithmTypeResponse.class);
    }

    /**
     * Queries the getPhoneNumber endpoint and returns the phone number field of the decoded
     * response, or null on no response or a non-200 status.
     */
    @Override
    public String getDeviceName(CISSProgressListener progressListener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/getPhoneNumber");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        if (null == httpResponse) {
            return null;
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            return null;
        }
        QueryPhoneNumberResponse result = JsonUtil.fromJson(httpResponse.returnObj, QueryPhoneNumberResponse.class);
        return result.getPhoneNumber();
    }

    /**
     * Sends the uKey id to applyResetUKeyPin and returns true exactly when the status is 200,
     * false otherwise; the response body is not parsed.
     */
    @Override
    public boolean checkCertExists(String uKeyId, CISSProgressListener progressListener) throws CISSFailure {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        putCommonParams(map);
        map.put("unionUserId", CissConfigHolder.unionUserId);
        map.put("uKeyId", uKeyId);
        signParams(map, this.getAppSecret());
        String url = StringAppend.joinDirect(this.appKey, "/skf/sdk/applyResetUKeyPin");
        CISSHttpResponse httpResponse = new CISSExecutor(url, map, this.keyId, this.publicKey).execute();
        if (null == httpResponse) {
            return false;
        }
        if (HttpURLConnection.HTTP_OK != httpResponse.statusCode) {
            ProgressFramUtils.publishProgress(progressListener, 1, 90000 + httpResponse.statusCode, httpResponse.returnObj);
            return false;
        }
        return true;
    }

}
