/*
 * Keeps container lists, certificates and public keys in three in-memory HashMaps that last only
 * as long as this instance, and keeps phone numbers in SharedPreferencesWrapper, which outlives
 * it. Container lists are keyed by an app id joined with the device IMSI. Certificates and public
 * keys are keyed by the container's cissId joined with the isSign flag. Each read looks up the key
 * its matching save builds and returns null when nothing was stored under it. A read finds data
 * only after the matching save method has run with the same key parts.
 */
package com.jalnovia.sec.cisss.sdk.repository.cache;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeyDecryptParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PubKeyEncryptParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.repository.CTPassRepository;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.format.StringAppend;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.ParamsEmptyChecker;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.PhoneInfoUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SharedPreferencesWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTPassCacheRespository implements CTPassRepository {

    private Context mContext;
    /**
     * One list per app id and IMSI pair; a new save under the same pair replaces the old list.
     */
    private Map<String, List<GetCtpassAppIdInfoResponse>> mCissappidContainerinfoMap = new HashMap<String, List<GetCtpassAppIdInfoResponse>>();
    /**
     * Key is cissId joined with String.valueOf(isSign): cissId "A1" with isSign true gives
     * "A1true". A container's signing and non-signing certificates therefore sit in separate
     * entries.
     */
    private Map<String, Cer> mCissappidCerMap = new HashMap<String, Cer>();
    /**
     * Uses the same cissId plus isSign key as the certificate map.
     */
    private Map<String, Pubkey> mCissappidPubkeyMap = new HashMap<String, Pubkey>();

    public CTPassCacheRespository(Context mContext) {
        this.mContext = mContext;
    }



    /**
     * The key is baseParam.cissAppId plus the IMSI read from mContext at call time. A hit needs
     * the id passed to saveContainerInfo as wcsAppid, and an IMSI that has not changed since the
     * save.
     */
    @Override
    public List<GetCtpassAppIdInfoResponse> getContainerInfo(BaseParam baseParam, String imsi) {
        return mCissappidContainerinfoMap.get(StringAppend.join("", baseParam.cissAppId, PhoneInfoUtil.getIMSI(mContext)));
    }

    /**
     * Returns the first cached entry whose cissId equals baseParam.cissAppId. It returns null when
     * ParamsEmptyChecker reports the list empty or when no entry matches. baseParam.cissAppId must
     * not be null, because equals is called on it.
     */
    @Override
    public GetCtpassAppIdInfoResponse getContainerInfoByCissId(BaseParam baseParam, String wcsAppId) {
        List<GetCtpassAppIdInfoResponse> tempGetUdunListResponses = getContainerInfo(baseParam, wcsAppId);
        if (ParamsEmptyChecker.isEmpty(tempGetUdunListResponses)) {
            return null;
        }
        for (GetCtpassAppIdInfoResponse tempTempGetUdunListResponse : tempGetUdunListResponses) {
            if (baseParam.cissAppId.equals(tempTempGetUdunListResponse.cissId)) {
                return tempTempGetUdunListResponse;
            }
        }
        return null;
    }

    /**
     * Reads the value stored under the IMSI as key, so the number survives this instance, unlike
     * the maps. Returns null when nothing was stored.
     */
    @Override
    public String getPhoneNum(BaseParam baseParam) {
        return SharedPreferencesWrapper.getInstance().readString(PhoneInfoUtil.getIMSI(mContext), null);
    }

    @Override
    public Cer readCer(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, String wcsAppId) {
        return mCissappidCerMap.get(StringAppend.join("", getUdunListResponse.cissId, String.valueOf(isSign)));
    }

    @Override
    public Pubkey readPubkey(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, String wcsAppId) {
        return mCissappidPubkeyMap.get(StringAppend.join("", getUdunListResponse.cissId, String.valueOf(isSign)));
    }

    /**
     * The list is stored by reference, so later changes to that list show up in getContainerInfo
     * results.
     */
    @Override
    public void saveContainerInfo(String wcsAppid, String key, List<GetCtpassAppIdInfoResponse> getUdunListResponses) {
        mCissappidContainerinfoMap.put(StringAppend.join("", wcsAppid, PhoneInfoUtil.getIMSI(mContext)), getUdunListResponses);
    }

    /**
     * Builds the key from the IMSI of the given context rather than mContext. getPhoneNum reads
     * under the IMSI of mContext.
     */
    @Override
    public void savePhoneNum(Context context, String phoneNum) {
        SharedPreferencesWrapper.getInstance().writeString(PhoneInfoUtil.getIMSI(context), phoneNum);
    }


    /**
     * Overwrites any certificate already held for the same cissId and isSign; savePubKey does the
     * same for public keys.
     */
    @Override
    public void saveCer(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, Cer cer) {
        mCissappidCerMap.put(StringAppend.join("", getUdunListResponse.cissId, String.valueOf(isSign)), cer);
    }

    @Override
    public void savePubKey(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, Pubkey pubkey) {
        mCissappidPubkeyMap.put(StringAppend.join("", getUdunListResponse.cissId, String.valueOf(isSign)), pubkey);
    }

    @Override
    public String privKeyDecrypt(GetCtpassAppIdInfoResponse getUdunListResponse, PrivKeyDecryptParam privKeyDecryptParam) {
        return null;
    }

    @Override
    public String privKeySign(GetCtpassAppIdInfoResponse getUdunListResponse, PrivKeySignParam privKeySignParam) {
        return null;
    }

    @Override
    public String pubKeyEncrypt(GetCtpassAppIdInfoResponse getUdunListResponse, PubKeyEncryptParam pubKeyEncryptParam) {
        return null;
    }
}
