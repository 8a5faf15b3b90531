/*
 * Gets CTPass data from outside this process instead of from memory. The container list comes from
 * the HTTP request object carried in BaseParam. The phone number comes from GetPhoneNumCase backed
 * by the CTPassSMServiceWrapper singleton. Certificate and public key reads and the decrypt, sign
 * and encrypt operations go to a new case object created on every call. Only the context is kept,
 * so nothing is held between calls.
 */
package com.jalnovia.sec.cisss.sdk.repository.remote;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeyDecryptParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PubKeyEncryptParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetUdunListResponse;
import com.jalnovia.sec.cisss.sdk.model.GetPhoneNumCase;
import com.jalnovia.sec.cisss.sdk.model.PrivKeyDecryptCase;
import com.jalnovia.sec.cisss.sdk.model.PrivKeySignCase;
import com.jalnovia.sec.cisss.sdk.model.PubKeyEncryptCase;
import com.jalnovia.sec.cisss.sdk.model.ReadCerCase;
import com.jalnovia.sec.cisss.sdk.model.ReadPubkeyCase;
import com.jalnovia.sec.cisss.sdk.repository.CTPassRepository;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;

import java.util.List;

public class CTPassRemoteRespository implements CTPassRepository {

    private static final String TAG = CTPassRemoteRespository.class.getSimpleName();
    private Context mContext;

    public CTPassRemoteRespository(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns null both when the request gives no response and when it throws. When it throws, it
     * also publishes progress code 2 with a failure message through baseParam and prints the stack
     * trace. Callers can tell the two cases apart only through that progress.
     */
    @Override
    public List<GetCtpassAppIdInfoResponse> getContainerInfo(BaseParam baseParam, String appId) {
        try {
            GetUdunListResponse getUdunListResponse = baseParam.httpRequestMenthed.getCtpassAppIdInfo(baseParam);
            if (getUdunListResponse == null) {
                return null;
            }
            return getUdunListResponse.getUdunList();
        } catch (Exception e) {
            PublishProgressUtil.publishProgress(baseParam, 2, "获取U盾列表失败");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public GetCtpassAppIdInfoResponse getContainerInfoByCissId(BaseParam baseParam, String wcsAppId) {
        return null;
    }

    /**
     * A new GetPhoneNumCase is built on each call from mContext and the service wrapper singleton.
     */
    @Override
    public String getPhoneNum(BaseParam baseParam) {
        return new GetPhoneNumCase(mContext, CTPassSMServiceWrapper.getInstance()).invoke(baseParam);
    }

    /**
     * ReadCerCase, and ReadPubkeyCase below, are created per call, so every read repeats the full
     * lookup; no result is stored here.
     */
    @Override
    public Cer readCer(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, String wcsAppId) {
        return new ReadCerCase().readCer(getUdunListResponse, isSign, wcsAppId, mContext);
    }

    @Override
    public Pubkey readPubkey(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, String wcsAppId) {
        return new ReadPubkeyCase().invoke(getUdunListResponse, isSign, wcsAppId, mContext);
    }

    @Override
    public void saveContainerInfo(String wcsAppid, String key, List<GetCtpassAppIdInfoResponse> getUdunListResponses) {

    }

    @Override
    public void savePhoneNum(Context context, String phoneNum) {

    }

    @Override
    public void saveCer(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, Cer cer) {

    }

    @Override
    public void savePubKey(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, Pubkey pubkey) {

    }

    /**
     * Each crypto call hands the container entry and its param to a fresh case object. Of these,
     * only PrivKeySignCase receives the context.
     */
    @Override
    public String privKeyDecrypt(GetCtpassAppIdInfoResponse getUdunListResponse, PrivKeyDecryptParam privKeyDecryptParam) {
        return new PrivKeyDecryptCase().invoke(getUdunListResponse, privKeyDecryptParam);
    }

    @Override
    public String privKeySign(GetCtpassAppIdInfoResponse getUdunListResponse, PrivKeySignParam privKeySignParam) {
        return new PrivKeySignCase(mContext).invoke(getUdunListResponse, privKeySignParam);
    }

    @Override
    public String pubKeyEncrypt(GetCtpassAppIdInfoResponse getUdunListResponse, PubKeyEncryptParam pubKeyEncryptParam) {
        return new PubKeyEncryptCase().invoke(getUdunListResponse, pubKeyEncryptParam);
    }
}
