/*
 * Client for two signing endpoints under baseUrl. Each call fills a LinkedHashMap with the common
 * fields from putCommonParams, the union user ID and the ticket ID. It passes the map to
 * UDunRepoImpl.signParams with the app secret, then posts it through a CISSExecutor with the
 * inherited context and options. A 200 reply is parsed from JSON. Any other status is reported to
 * the progress listener, and every failure returns null.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.http.response.entity.GetSignHashInfoResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.GetSignInfoResponse;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.mirovel.entity.response.CISSHttpResponse;

import java.util.LinkedHashMap;
import java.util.UUID;

import tech.mirovel.dove.encoding.Base64NoCR;
import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.util.StringAppend;
import tech.mirovel.dove.util.TimestampUtil;

public class SignInfoClient extends SkfApiClient implements SignHashApi {


    public SignInfoClient(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    /**
     * reqId is a fresh random UUID and timestamp is taken anew on every call, so each request gets
     * its own.
     */
    private void putCommonParams(LinkedHashMap<String, String> reqProps) {
        reqProps.put("appId", getAppId());
        reqProps.put("packageName", packageName);
        reqProps.put("sha1", sha1);
        reqProps.put("timestamp", TimestampUtil.getTimeStamp());
        reqProps.put("reqId", UUID.randomUUID().toString());
    }


    @Override
    public byte[] getSignData(String ticketId, String hashSignInfo, CISSProgressListener progressListener) {
        // 请求参数设置
        LinkedHashMap<String, String> reqProps = new LinkedHashMap<>();
        // Common fields go in first, and LinkedHashMap keeps this insertion order for everything
        // that later reads the map.
        putCommonParams(reqProps);
        reqProps.put("unionUserId", CissConfigHolder.unionUserId);
        reqProps.put("ticketId", ticketId);
        reqProps.put("hashSignInfo", hashSignInfo);

        String appSecret = getAppSecret();
        // signParams is called only after every field, including hashSignInfo, is in the map.
        UDunRepoImpl.signParams(reqProps, appSecret);

        // 请求地址构造
        String reqUrl = StringAppend.joinDirect(baseUrl, "/skf/sign/getSignInfo");
        CISSExecutor executor = new CISSExecutor(reqUrl, reqProps, clientContext, clientOptions);
        CISSHttpResponse response = executor.execute();

        // A null response returns null without notifying the listener.
        if (response == null) {
            return null;
        }
        int statusCode = response.statusCode;
        // Any status other than 200 is published as 90000 plus the status, e.g. 404 becomes 90404,
        // with the raw reply body as the message.
        if (200 == statusCode) {
            // 正常返回
            GetSignInfoResponse getSignInfoResponse = JsonUtil.fromJson(response.returnObj, GetSignInfoResponse.class);
            // The reply's sealInfo field is Base64 text, and its decoded bytes are the result.
            return Base64NoCR.decode(getSignInfoResponse.sealInfo);
        } else {
            // 异常返回
            ProgressFramUtils.publishProgress(progressListener, 1,
                    statusCode + 90000, response.returnObj);
            return null;
        }
    }

    @Override
    public GetSignHashInfoResponse getSignHashInfo(String ticketId, CISSProgressListener progressListener) {
        // 请求参数设置
        LinkedHashMap<String, String> reqProps = new LinkedHashMap<>();
        putCommonParams(reqProps);
        reqProps.put("unionUserId", CissConfigHolder.unionUserId);
        reqProps.put("ticketId", ticketId);

        String appSecret = getAppSecret();
        UDunRepoImpl.signParams(reqProps, appSecret);

        String reqUrl = StringAppend.joinDirect(baseUrl, "/skf/sign/getSignHashInfo");
        CISSExecutor executor = new CISSExecutor(reqUrl, reqProps, clientContext, clientOptions);
        CISSHttpResponse response = executor.execute();

        if (response == null) {
            return null;
        }
        int statusCode = response.statusCode;
        // Status handling matches getSignData, but the parsed response object is returned whole.
        if (200 == statusCode) {
            // 正常返回
            return JsonUtil.fromJson(response.returnObj, GetSignHashInfoResponse.class);
        } else {
            // 异常返回
            ProgressFramUtils.publishProgress(progressListener, 1,
                    statusCode + 90000, response.returnObj);
            return null;
        }
    }


}
