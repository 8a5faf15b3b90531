/*
 * Implements the CissPresenter operations: certificates, PINs, phone-order checks, key signing,
 * encryption and decryption, and container queries, all for one Android context. Most operations
 * first resolve the user's phone number and a container record through two repositories created
 * once per instance. Each lookup tries the cache repository first; when that is empty, it asks the
 * remote repository and writes the answer back to the cache. With a container in hand, the
 * presenter either passes it to a per-operation case object or calls the remote repository itself.
 * Failures are reported through PublishProgressUtil with a numeric code and message, and the
 * method returns null or false.
 */
package com.jalnovia.sec.cisss.sdk.presenter.impl;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.CheckPhoneOrderParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ConnectServiceParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ModifyPinParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeyDecryptParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PubKeyEncryptParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ReadCerParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ResetPinParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.model.ApplyCerCaseStrateay;
import com.jalnovia.sec.cisss.sdk.model.CheckPhoneOrderCase;
import com.jalnovia.sec.cisss.sdk.model.ConnectServiceCase;
import com.jalnovia.sec.cisss.sdk.model.ModifyPinCase;
import com.jalnovia.sec.cisss.sdk.model.ResetPinCase;
import com.jalnovia.sec.cisss.sdk.presenter.CissPresenter;
import com.jalnovia.sec.cisss.sdk.repository.cache.CTPassCacheRespository;
import com.jalnovia.sec.cisss.sdk.repository.remote.CTPassRemoteRespository;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.ParamsEmptyChecker;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.PhoneInfoUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SharedPreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

public class CissPresenterImpl implements CissPresenter {


    public static final String TAG = "CissPresenterImpl";
    /**
     * Both repositories live as long as this presenter and are shared by every operation, so a
     * value one call caches can be read by the next call.
     */
    private CTPassCacheRespository mCTPassCacheRespository;
    private CTPassRemoteRespository mCTPassRemoteRespository;
    private Context mContext;

    /**
     * The two repositories are built from the same context; applyCer also hands them to its
     * parameter so the strategy it invokes can reach the same cache and remote sources.
     */
    public CissPresenterImpl(Context context) {
        mContext = context;
        mCTPassCacheRespository = new CTPassCacheRespository(mContext);
        mCTPassRemoteRespository = new CTPassRemoteRespository(mContext);
    }


    /**
     * Resolves the single container for baseParam.cissAppId, or null when the phone number or a
     * matching container cannot be found. A cached container is returned as is. With no cache hit,
     * the IMSI-keyed UAppid preference decides the source: when it is blank the server list is
     * fetched, otherwise a record is built from the stored preferences. Callers that get null may
     * publish their own code on top of the 90007 published here, so one failure can raise two
     * progress events.
     */
    private GetCtpassAppIdInfoResponse getContainerInfo(BaseParam baseParam) {
        String phoneNum = mCTPassCacheRespository.getPhoneNum(baseParam);
        // The same phone-number pattern appears in most public methods: cache first, then remote,
        // with the remote answer passed to savePhoneNum whatever it is.
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(baseParam);
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        // Rechecked after the remote fallback, so the 90007 code is published only when both
        // sources gave an empty value.
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            PublishProgressUtil.publishProgress(baseParam, 90007, "获取手机号失败");
            return null;
        }
        // The cache is keyed by both the CISS app id in the parameter and the resolved phone
        // number, so the same app id under another number does not hit.
        GetCtpassAppIdInfoResponse containerInfo = mCTPassCacheRespository.getContainerInfoByCissId(baseParam, phoneNum);
        if (containerInfo == null) {
            List<GetCtpassAppIdInfoResponse> list = new ArrayList<>();
            // No UAppid stored for this IMSI: ask the server for the container list
            if ("".equals(SharedPreferencesWrapper.getInstance().readString(PhoneInfoUtil.getIMSI(mContext) + "UAppid"))) {
                list = mCTPassRemoteRespository.getContainerInfo(baseParam, phoneNum);
                if (list != null) {

                    // The first entry whose cissId equals baseParam.cissAppId wins. For a list of
                    // three containers where the second matches, the whole list is saved under
                    // that app id and phone number, and the second entry is returned. Each entry's
                    // cissId must be non-null, because equals is called on it. If nothing matches,
                    // nothing is saved and the method falls through to return null.
                    for (GetCtpassAppIdInfoResponse container : list) {
                        if (container.cissId.equals(baseParam.cissAppId)) {
                            mCTPassCacheRespository.saveContainerInfo(baseParam.cissAppId, phoneNum, list);
                            return container;
                        }
                    }
                } else {
                    if (list != null && list.size() != 0) {
                        PublishProgressUtil.publishProgress(baseParam, 90008, "没有订购信息，请联系管理员解决");

                        return null;
                    } else {
                        GetCtpassAppIdInfoResponse getCtpassAppIdInfoResponse = new GetCtpassAppIdInfoResponse();
                        getCtpassAppIdInfoResponse.phoneNumber = phoneNum;
                        getCtpassAppIdInfoResponse.uAppId = "";
                        getCtpassAppIdInfoResponse.containId = "";
                        getCtpassAppIdInfoResponse.ctpassId = baseParam.ctpassAppId;
                        mCTPassCacheRespository.saveContainerInfo(baseParam.cissAppId, phoneNum, list);

                    }
                }
            } else {
                GetCtpassAppIdInfoResponse getCtpassAppIdInfoResponse = new GetCtpassAppIdInfoResponse();
                getCtpassAppIdInfoResponse.setuAppId(SharedPreferencesWrapper.getInstance().readString(PhoneInfoUtil.getIMSI(mContext) + "UAppid"));
                getCtpassAppIdInfoResponse.setContainId(SharedPreferencesWrapper.getInstance().readString(PhoneInfoUtil.getIMSI(mContext) + "ContainedId"));
                getCtpassAppIdInfoResponse.setCissId(baseParam.cissAppId);
                getCtpassAppIdInfoResponse.setCtpassId(baseParam.ctpassAppId);
                getCtpassAppIdInfoResponse.setPhoneNumber(phoneNum);
                list.add(getCtpassAppIdInfoResponse);
                mCTPassCacheRespository.saveContainerInfo(baseParam.cissAppId, phoneNum, list);
                containerInfo = getCtpassAppIdInfoResponse;
            }

        }
        return containerInfo;
    }

    /**
     * Returns the cached public key for the container, or fetches it remotely and caches it. The
     * result is null when both sources fail. Only isSign, not pcFlag, is passed on to savePubKey.
     */
    private Pubkey getPubkey(GetCtpassAppIdInfoResponse containerInfo, boolean isSign, String pcFlag) {
        Pubkey pubkey = mCTPassCacheRespository.readPubkey(containerInfo, isSign, pcFlag);
        if (pubkey == null) {
            pubkey = mCTPassRemoteRespository.readPubkey(containerInfo, isSign, pcFlag);
            mCTPassCacheRespository.savePubKey(containerInfo, isSign, pubkey);
        }
        return pubkey;
    }


    /**
     * Needs both a container and a phone number. The phone number is resolved a second time and
     * written into containerInfo.phoneNumber, so the strategy always sees the currently resolved
     * number, even on a container that came from the cache.
     */
    @Override
    public boolean applyCer(ApplyCerParam applyCerParam) {
        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(applyCerParam);
        if (containerInfo == null) {
            PublishProgressUtil.publishProgress(applyCerParam, 90009, "获取手机号码失败");

            return false;
        }
        String phoneNum = mCTPassCacheRespository.getPhoneNum(applyCerParam);
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(applyCerParam);
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            PublishProgressUtil.publishProgress(applyCerParam, 90007, "获取手机号码失败");
            return false;
        }
        containerInfo.phoneNumber = phoneNum;

        applyCerParam.ctPassCacheRespository = mCTPassCacheRespository;
        applyCerParam.ctPassRemoteRespository = mCTPassRemoteRespository;

        ApplyCerCaseStrateay caseStrateay = new ApplyCerCaseStrateay(mContext);
        return caseStrateay.invoke(containerInfo, applyCerParam);
    }

    /**
     * Only a container is needed here; unlike the PIN and certificate operations, the phone number
     * is not re-resolved or written into it.
     */
    @Override
    public boolean checkPhoneOrder(CheckPhoneOrderParam checkPhoneOrderParam) {
        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(checkPhoneOrderParam);
        if (containerInfo == null) {
            PublishProgressUtil.publishProgress(checkPhoneOrderParam, 90009, "获取U盾信息失败");

            return false;
        }
        CheckPhoneOrderCase checkPhoneOrderCase = new CheckPhoneOrderCase(mContext);
        return checkPhoneOrderCase.invoke(containerInfo, checkPhoneOrderParam);
    }

    /**
     * Needs no phone number or container and delegates straight to ConnectServiceCase.
     */
    @Override
    public boolean connectService(ConnectServiceParam connectServiceParam) {
        ConnectServiceCase connectServiceCase = new ConnectServiceCase(mContext);
        return connectServiceCase.invoke(connectServiceParam);

    }

    /**
     * Returns every container for the phone number rather than one matching entry. When no UAppid
     * is stored, the cache is tried first and a remote list replaces an empty one, saved
     * unfiltered under baseParam.cissAppId. Otherwise it returns a one-element list built from
     * preferences, the same way getContainerInfo does.
     */
    @Override
    public List<GetCtpassAppIdInfoResponse> getContainerInfoFromCiss(BaseParam baseParam) {

        String phoneNum = mCTPassCacheRespository.getPhoneNum(baseParam);
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(baseParam);
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            Log.e(TAG, "获取手机号码失败");
            PublishProgressUtil.publishProgress(baseParam, 90007, "获取手机号码失败");
            return null;
        }

        List<GetCtpassAppIdInfoResponse> containerInfo = null;

        List<GetCtpassAppIdInfoResponse> list = new ArrayList<>();
        if ("".equals(SharedPreferencesWrapper.getInstance().readString(PhoneInfoUtil.getIMSI(mContext) + "UAppid"))) {
            containerInfo = mCTPassCacheRespository.getContainerInfo(baseParam, phoneNum);
            if (ParamsEmptyChecker.isEmpty(containerInfo)) {
                containerInfo = mCTPassRemoteRespository.getContainerInfo(baseParam, phoneNum);
                mCTPassCacheRespository.saveContainerInfo(baseParam.cissAppId, phoneNum, containerInfo);
            }
        } else {
            GetCtpassAppIdInfoResponse getCtpassAppIdInfoResponse = new GetCtpassAppIdInfoResponse();
            getCtpassAppIdInfoResponse.setuAppId(SharedPreferencesWrapper.getInstance().readString(PhoneInfoUtil.getIMSI(mContext) + "UAppid"));
            getCtpassAppIdInfoResponse.setContainId(SharedPreferencesWrapper.getInstance().readString(PhoneInfoUtil.getIMSI(mContext) + "ContainedId"));
            getCtpassAppIdInfoResponse.setCissId(baseParam.cissAppId);
            getCtpassAppIdInfoResponse.setCtpassId(baseParam.ctpassAppId);

            getCtpassAppIdInfoResponse.setPhoneNumber(phoneNum);
            list.add(getCtpassAppIdInfoResponse);
            mCTPassCacheRespository.saveContainerInfo(baseParam.cissAppId, phoneNum, list);
            containerInfo = list;
        }
        return containerInfo;
    }

    /**
     * Follows applyCer's order: container, then phone number copied into it. A missing phone
     * number here is only logged, with no progress event, before returning false.
     */
    @Override
    public boolean modifyPin(ModifyPinParam modifyPinParam) {
        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(modifyPinParam);

        if (containerInfo == null) {
            PublishProgressUtil.publishProgress(modifyPinParam, 90009, "获取U盾信息失败");

            return false;
        }
        String phoneNum = mCTPassCacheRespository.getPhoneNum(modifyPinParam);
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(modifyPinParam);
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            Log.e(TAG, "获取手机号码失败");
            return false;
        }
        containerInfo.phoneNumber = phoneNum;
        ModifyPinCase modifyPinCase = new ModifyPinCase(mContext);
        return modifyPinCase.invoke(containerInfo, modifyPinParam);
    }

    /**
     * Exposes the cache-then-remote phone lookup on its own; an empty result from both sources
     * publishes 90007 and returns null.
     */
    @Override
    public String phoneNumber(BaseParam baseParam) {
        String phoneNum = mCTPassCacheRespository.getPhoneNum(baseParam);
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(baseParam);
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            PublishProgressUtil.publishProgress(baseParam, 90007, "获取手机号失败");
            return null;
        }
        return phoneNum;
    }

    /**
     * The public key is read with isSign true and the caller's pcFlag. Its type is copied into
     * algFlag before the remote decrypt, so the decrypt request carries the key's algorithm. A
     * missing key is logged only and gives null.
     */
    @Override
    public String privKeyDecrypt(PrivKeyDecryptParam privKeyDecryptParam) {
        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(privKeyDecryptParam);
        if (containerInfo == null) {
            Log.e(TAG, "没有容器信息");
            PublishProgressUtil.publishProgress(privKeyDecryptParam, 90009, "获取U盾信息失败");

            return null;
        }

        Pubkey pubkey = getPubkey(containerInfo, true, privKeyDecryptParam.pcFlag);
        if (pubkey == null) {
            Log.e(TAG, "读取公钥信息失败");
            return null;
        }
        privKeyDecryptParam.algFlag = pubkey.type;

        return mCTPassRemoteRespository.privKeyDecrypt(containerInfo, privKeyDecryptParam);
    }

    /**
     * Unlike getPubkey, the key is read with pcFlag fixed to "0" whatever the parameter holds. The
     * signature requires a non-empty hex public key, which is copied into the parameter before the
     * remote sign call. A missing or empty key returns null without a progress event.
     */
    @Override
    public String privKeySign(PrivKeySignParam privKeySignParam) {
        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(privKeySignParam);
        if (containerInfo == null) {
            PublishProgressUtil.publishProgress(privKeySignParam, 90009, "获取U盾信息失败");

            return null;
        }
        String phoneNum = mCTPassCacheRespository.getPhoneNum(privKeySignParam);
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(privKeySignParam);
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            PublishProgressUtil.publishProgress(privKeySignParam, 90007, "获取手机号失败");
            return null;
        }
        containerInfo.phoneNumber = phoneNum;
        Pubkey pubkey = mCTPassCacheRespository.readPubkey(containerInfo, true, "0");
        if (pubkey == null) {
            pubkey = mCTPassRemoteRespository.readPubkey(containerInfo, true, "0");
            mCTPassCacheRespository.savePubKey(containerInfo, true, pubkey);
        }
        if (pubkey == null || ParamsEmptyChecker.isEmpty(pubkey.hexStrPubkey)) {
            return null;
        }
        privKeySignParam.publicKey = pubkey.hexStrPubkey;
        return mCTPassRemoteRespository.privKeySign(containerInfo, privKeySignParam);
    }

    /**
     * Mirrors privKeyDecrypt: the key's type becomes algFlag, and the remote repository performs
     * the encryption with the container and parameter.
     */
    @Override
    public String pubKeyEncrypt(PubKeyEncryptParam pubKeyEncryptParam) {

        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(pubKeyEncryptParam);
        if (containerInfo == null) {
            Log.e(TAG, "没有容器信息");
            PublishProgressUtil.publishProgress(pubKeyEncryptParam, 90009, "获取U盾信息失败");
            return null;
        }
        Pubkey pubkey = getPubkey(containerInfo, true, pubKeyEncryptParam.pcFlag);
        if (pubkey == null) {
            Log.e(TAG, "读取公钥信息失败");
            return null;
        }
        pubKeyEncryptParam.algFlag = pubkey.type;
        return mCTPassRemoteRespository.pubKeyEncrypt(containerInfo, pubKeyEncryptParam);
    }

    /**
     * Only cerType 1 selects the signing certificate; any other value, for example 2, leaves
     * isSign false. The certificate then comes from the cache or, failing that, from the remote
     * repository, with the fetched value saved under the same isSign choice.
     */
    @Override
    public Cer readCer(ReadCerParam readCerParam) {
        boolean isSign = false;
        if (readCerParam.cerType == 1) {
            isSign = true;
        }
        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(readCerParam);
        if (containerInfo == null) {
            PublishProgressUtil.publishProgress(readCerParam, 90009, "获取U盾信息失败");

            return null;
        }
        Cer cer = mCTPassCacheRespository.readCer(containerInfo, isSign, readCerParam.pcFlag);
        if (cer == null) {
            cer = mCTPassRemoteRespository.readCer(containerInfo, isSign, readCerParam.pcFlag);
            mCTPassCacheRespository.saveCer(containerInfo, isSign, cer);
        }
        return cer;
    }

    /**
     * Always fetches the container list from the server, ignoring both the container cache and the
     * stored UAppid, and overwrites the cached list with the result. When the cache has no phone
     * number and the remote lookup also returns an empty one, this returns null without publishing
     * a progress event.
     */
    @Override
    public List<GetCtpassAppIdInfoResponse> refreshContainerInfoFromCiss(BaseParam baseParam) {
        String phoneNum = mCTPassCacheRespository.getPhoneNum(baseParam);
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(baseParam);
            if (ParamsEmptyChecker.isEmpty(phoneNum)) {
                return null;
            }
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            PublishProgressUtil.publishProgress(baseParam, 90007, "获取手机号码失败");
            return null;
        }

        List<GetCtpassAppIdInfoResponse> containerInfo = mCTPassRemoteRespository.getContainerInfo(baseParam, phoneNum);
        mCTPassCacheRespository.saveContainerInfo(baseParam.cissAppId, phoneNum, containerInfo);
        return containerInfo;
    }

    /**
     * Same sequence as modifyPin: container, phone number copied into it, then ResetPinCase; a
     * missing phone number is logged only before returning false.
     */
    @Override
    public boolean resetPin(ResetPinParam resetPinParam) {
        GetCtpassAppIdInfoResponse containerInfo = getContainerInfo(resetPinParam);

        if (containerInfo == null) {
            PublishProgressUtil.publishProgress(resetPinParam, 90009, "获取U盾信息失败");

            return false;
        }
        String phoneNum = mCTPassCacheRespository.getPhoneNum(resetPinParam);
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            phoneNum = mCTPassRemoteRespository.getPhoneNum(resetPinParam);
            mCTPassCacheRespository.savePhoneNum(mContext, phoneNum);
        }
        if (ParamsEmptyChecker.isEmpty(phoneNum)) {
            Log.e(TAG, "获取手机号码失败");
            return false;
        }
        containerInfo.phoneNumber = phoneNum;
        ResetPinCase resetPinCase = new ResetPinCase(mContext);
        return resetPinCase.invoke(containerInfo, resetPinParam);
    }
}
