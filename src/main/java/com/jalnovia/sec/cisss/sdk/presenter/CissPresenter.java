/*
 * Declares the operations a presenter offers over certificate containers, each taking its own task
 * parameter type: container lookups, certificate reading and applying, PIN changes, key operations
 * and phone checks.
 */
package com.jalnovia.sec.cisss.sdk.presenter;

import com.jalnovia.sec.cisss.sdk.entity.Cer;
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

import java.util.List;

public interface CissPresenter {
    List<GetCtpassAppIdInfoResponse> getContainerInfoFromCiss(BaseParam param);
    List<GetCtpassAppIdInfoResponse> refreshContainerInfoFromCiss(BaseParam param);
    Cer readCer(ReadCerParam param);
    boolean applyCer(ApplyCerParam param);
    boolean connectService(ConnectServiceParam param);
    boolean resetPin(ResetPinParam param);
    boolean modifyPin(ModifyPinParam param);
    /**
     * The key operations return their output as a String rather than a success flag.
     */
    String privKeySign(PrivKeySignParam param);
    String pubKeyEncrypt(PubKeyEncryptParam param);
    String privKeyDecrypt(PrivKeyDecryptParam param);
    boolean checkPhoneOrder(CheckPhoneOrderParam param);
    /**
     * Takes only the base parameter, like the two container-info lookups.
     */
    String phoneNumber(BaseParam param);
}
