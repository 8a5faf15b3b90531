/*
 * Adds service-backed operations on top of BaseSDK: asymmetric encryption, digest, certificate
 * query, status update, renewal, digital envelope and signature verification. Each delegates to
 * the security or certificate service from ServiceFactoryImpl. Most operations come in two forms:
 * one casts the Context to the matching result interface and reports there, the other reports to a
 * listener passed in. Before dispatch, each operation other than queryCert and closeInputPinView
 * writes a process code, user ID and business code into the static Variables fields. Every
 * callback copies selected NetResultVo fields into a narrower result object before handing it on.
 */
package com.renlelio.www.mobileshieldsdk.base;

import android.content.Context;

import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.AsyEncAndDecResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.DigestResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.EnvelopedDataResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ExtendCertDateResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.QueryCertResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ResultForShieldInterface;
import com.renlelio.www.mobileshieldsdk.interfaces.UpdateCertStatusResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.VerifySignatureResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.AsyResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.CertResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.EnvelopedDataVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.HashResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultVo;
import com.renlelio.www.mobileshieldsdk.service.SecurityService;

public class BaseShieldSDK extends BaseSDK {
    /**
     * The parent's context field is private and cannot be reached here, so it is kept again; both
     * fields hold the same object.
     */
    private Context context;

    protected BaseShieldSDK(Context context) {
        super(context);
        this.context = context;
    }


    //非对称加密
    public void asyEncrypt(final String businessUserID, final String businessCode,
                           int algtype, int type2, byte[] recipient, byte[] data) {
        // Shared state is written first so the service sees this request's code and identifiers;
        // they persist after return until another call replaces them.
        Variables.processName = "14";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = businessCode;
        // A Context that does not implement AsyEncAndDecResultVo fails here with
        // ClassCastException, before the request is sent but after Variables has been updated.
        final AsyEncAndDecResultVo asyEncAndDecResultVo = (AsyEncAndDecResultVo) context;
        ServiceFactoryImpl.getInstance(context).getSecurityService().asyEncrypt(businessUserID,
                businessCode, algtype, type2, recipient, data, new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo resultVo) {
                        // Only the code, the description and the encrypted data are carried over
                        // to the caller.
                        AsyResultVo asyResultVo = new AsyResultVo();
                        asyResultVo.setResultCode(resultVo.getResultCode());
                        asyResultVo.setResultDesc(resultVo.getResultDesc());
                        asyResultVo.setEncData(resultVo.getEncData());
                        asyEncAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
                    }
                });
    }

    //非对称加密（传入回调）
    public void asyEncrypt(final String businessUserID, final String businessCode,
                           int algtype, int type2, byte[] recipient, byte[] data, final AsyEncAndDecResultVo asyEncAndDecResultVo) {
        Variables.processName = "14";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = businessCode;
        // Identical to the overload above except that results go to the supplied listener. The
        // listener is dereferenced only when the callback runs, so a null listener fails at that
        // point rather than at the call.
        ServiceFactoryImpl.getInstance(context).getSecurityService().asyEncrypt(businessUserID,
                businessCode, algtype, type2, recipient, data, new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo resultVo) {
                        AsyResultVo asyResultVo = new AsyResultVo();
                        asyResultVo.setResultCode(resultVo.getResultCode());
                        asyResultVo.setResultDesc(resultVo.getResultDesc());
                        asyResultVo.setEncData(resultVo.getEncData());
                        asyEncAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
                    }
                });
    }

    //获得摘要
    public void getHash(final String businessUserID, final String businessCode, String hashType, byte[] data) {
        // Distinct from BaseSDK.getHash, which takes an int type and returns bytes directly. This
        // form takes the type as a string, goes through the security service and reports through
        // DigestResultVo.
        Variables.processName = "11";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = businessCode;
        final DigestResultVo abstractResultVo = (DigestResultVo) context;
        ServiceFactoryImpl.getInstance(context).getSecurityService().getHash(businessUserID,businessCode, hashType, data, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                HashResultVo hashResultVo = new HashResultVo();
                hashResultVo.setResultCode(resultVo.getResultCode());
                hashResultVo.setResultDesc(resultVo.getResultDesc());
                // The digest travels in the encData field of the result.
                hashResultVo.setEncData(resultVo.getEncData());
                abstractResultVo.digestCallBack(hashResultVo);
            }
        });
    }

    //获得摘要（传入回调）
    public void getHash(final String businessUserID, final String businessCode, String hashType, byte[] data, final DigestResultVo abstractResultVo) {
        Variables.processName = "11";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = businessCode;
        // Same request as above, reporting to the given listener instead of the Context.
        ServiceFactoryImpl.getInstance(context).getSecurityService().getHash(businessUserID,businessCode, hashType, data, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                HashResultVo hashResultVo = new HashResultVo();
                hashResultVo.setResultCode(resultVo.getResultCode());
                hashResultVo.setResultDesc(resultVo.getResultDesc());
                hashResultVo.setEncData(resultVo.getEncData());
                abstractResultVo.digestCallBack(hashResultVo);
            }
        });
    }

    //查询证书详情
    public void queryCert(String serial, String cmId) {
        // Only the process code is set; Variables.businessUserID and BusinessCode keep whatever
        // the previous operation stored.
        Variables.processName = "18";
        final QueryCertResultVo queryCertResultVo = (QueryCertResultVo) context;
        // Goes through the certificate service rather than the security service.
        ServiceFactoryImpl.getInstance(context).getCertService().queryCert(serial, cmId, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                // Copies every certificate detail field; the signature algorithm arrives as
                // sign_alg and is stored as algorithm.
                CertResultVo certResultVo = new CertResultVo();
                certResultVo.setPubkey(resultVo.getPubkey());
                certResultVo.setStartDate(resultVo.getStartDate());
                certResultVo.setEndDate(resultVo.getEndDate());
                certResultVo.setSubjectDN(resultVo.getSubjectDN());
                certResultVo.setAlgorithm(resultVo.getSign_alg());
                certResultVo.setIssuerDN(resultVo.getIssuerDN());
                certResultVo.setCertStatus(resultVo.getCertStatus());
                certResultVo.setSignCertSerial(resultVo.getSignCertSerial());
                certResultVo.setEncCertSerial(resultVo.getEncCertSerial());
                certResultVo.setVersion(resultVo.getVersion());
                certResultVo.setResultCode(resultVo.getResultCode());
                certResultVo.setResultDesc(resultVo.getResultDesc());
                queryCertResultVo.queryCertCallBack(certResultVo);
            }
        });
    }

    //查询证书详情（传入回调）
    public void queryCert(String serial, String cmId, final QueryCertResultVo queryCertResultVo) {
        Variables.processName = "18";
        // Same mapping as above, with the result sent to the supplied listener.
        ServiceFactoryImpl.getInstance(context).getCertService().queryCert(serial, cmId, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                CertResultVo certResultVo = new CertResultVo();
                certResultVo.setPubkey(resultVo.getPubkey());
                certResultVo.setStartDate(resultVo.getStartDate());
                certResultVo.setEndDate(resultVo.getEndDate());
                certResultVo.setSubjectDN(resultVo.getSubjectDN());
                certResultVo.setAlgorithm(resultVo.getSign_alg());
                certResultVo.setIssuerDN(resultVo.getIssuerDN());
                certResultVo.setCertStatus(resultVo.getCertStatus());
                certResultVo.setSignCertSerial(resultVo.getSignCertSerial());
                certResultVo.setEncCertSerial(resultVo.getEncCertSerial());
                certResultVo.setVersion(resultVo.getVersion());
                certResultVo.setResultCode(resultVo.getResultCode());
                certResultVo.setResultDesc(resultVo.getResultDesc());
                queryCertResultVo.queryCertCallBack(certResultVo);
            }
        });
    }

    //验证签名
    public void verifySignature(String businessUserID, String cm_ID, int type, byte[] sort, String signedData, byte[] originalData) {
        Variables.processName = "10";
        Variables.businessUserID = businessUserID;
        // cm_ID is stored as the business code, as in the other verification, renewal and envelope
        // methods.
        Variables.BusinessCode = cm_ID;
        SecurityService securityService = ServiceFactoryImpl.getInstance(context).getSecurityService();
        final VerifySignatureResultVo verifySignatureResultVo = (VerifySignatureResultVo) context;
        securityService.verifySignature(businessUserID,
                cm_ID, type, sort, signedData, originalData, "", new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo resultVo) {
                        // Only the result code and description reach the caller; no other
                        // verification details are copied.
                        ResultVo returnResultVO = new ResultVo();
                        String resultCode = resultVo.getResultCode();
                        String resultDesc = resultVo.getResultDesc();
                        returnResultVO.setResultCode(resultCode);
                        returnResultVO.setResultDesc(resultDesc);
                        verifySignatureResultVo.verifySignatureCallBack(returnResultVO);
                    }
                });
    }

    //验证签名（传入回调）
    public void verifySignature(String businessUserID, String cm_ID, int type, byte[] sort, String signedData, byte[] originalData, final VerifySignatureResultVo verifySignatureResultVo) {
        Variables.processName = "10";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        // Callback form of the overload above, also sending "" for type2.
        ServiceFactoryImpl.getInstance(context).getSecurityService().verifySignature(businessUserID,
                cm_ID, type, sort, signedData, originalData, "", new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo resultVo) {
                        ResultVo returnResultVo = new ResultVo();
                        String resultCode = resultVo.getResultCode();
                        String resultDesc = resultVo.getResultDesc();
                        returnResultVo.setResultCode(resultCode);
                        returnResultVo.setResultDesc(resultDesc);
                        verifySignatureResultVo.verifySignatureCallBack(returnResultVo);
                    }
                });
    }

    //验证签名
    public void verifySignature(String businessUserID, String cm_ID, int type, byte[] sort, String signedData, byte[] originalData, String type2) {
        Variables.processName = "10";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        SecurityService securityService = ServiceFactoryImpl.getInstance(context).getSecurityService();
        final VerifySignatureResultVo verifySignatureResultVo = (VerifySignatureResultVo) context;
        // Forwards the caller's type2 instead of "". This form has no listener-taking counterpart,
        // so the Context must implement VerifySignatureResultVo.
        securityService.verifySignature(businessUserID,
                cm_ID, type, sort, signedData, originalData, type2, new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo resultVo) {
                        ResultVo returnResultVo = new ResultVo();
                        String resultCode = resultVo.getResultCode();
                        String resultDesc = resultVo.getResultDesc();
                        returnResultVo.setResultCode(resultCode);
                        returnResultVo.setResultDesc(resultDesc);
                        verifySignatureResultVo.verifySignatureCallBack(returnResultVo);
                    }
                });
    }

    //证书状态更新
    public void updateCertStatus(final String businessUserID, final String businessCode, int serviceType) {
        Variables.processName = "04";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = businessCode;
        final UpdateCertStatusResultVo updateCertStatusResultVo = (UpdateCertStatusResultVo) context;
        // Status changes go through the certificate service, and serviceType is forwarded without
        // checking.
        ServiceFactoryImpl.getInstance(context).getCertService().updateCertStatus(businessUserID,businessCode, serviceType, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                // The description is read as errMsg but passed on whatever the result code is.
                ResultVo returnResultVO = new ResultVo();
                String resultCode = resultVo.getResultCode();
                String errMsg = resultVo.getResultDesc();
                returnResultVO.setResultCode(resultCode);
                returnResultVO.setResultDesc(errMsg);
                updateCertStatusResultVo.updateCertStatusCallBack(returnResultVO);
            }
        });
    }

    //证书状态更新（传入回调）
    public void updateCertStatus(String businessUserID, String businessCode, int serviceType, final UpdateCertStatusResultVo updateCertStatusResultVo) {
        Variables.processName = "04";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = businessCode;
        // Callback form of the status update; the listener parameter is final so the anonymous
        // callback can capture it.
        ServiceFactoryImpl.getInstance(context).getCertService().updateCertStatus(businessUserID,businessCode, serviceType, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                ResultVo returnResultVo = new ResultVo();
                String resultCode = resultVo.getResultCode();
                String errMsg = resultVo.getResultDesc();
                returnResultVo.setResultCode(resultCode);
                returnResultVo.setResultDesc(errMsg);
                updateCertStatusResultVo.updateCertStatusCallBack(returnResultVo);
            }
        });
    }

    //展期
    public void extendCertDate(String businessUserID, String cm_ID, String derPKCS10SignData, String derPKCS10EnData) {
        Variables.processName = "17";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        final ExtendCertDateResultVo extendCertDateResultVo = (ExtendCertDateResultVo) context;
        // A fixed empty string fills the fifth service argument, which neither overload lets the
        // caller set; both PKCS#10 strings are forwarded as given.
        ServiceFactoryImpl.getInstance(context).getCertService().extendCertDate(businessUserID,cm_ID, derPKCS10SignData, derPKCS10EnData, "", new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                ResultVo returnResultVO = new ResultVo();
                String resultCode = resultVo.getResultCode();
                String errMsg = resultVo.getResultDesc();
                returnResultVO.setResultCode(resultCode);
                returnResultVO.setResultDesc(errMsg);
                extendCertDateResultVo.extendCertDateCallback(returnResultVO);
            }
        });
    }

    //展期（传入回调）
    public void extendCertDate(String businessUserID, String cm_ID, String derPKCS10SignData, String derPKCS10EnData, final ExtendCertDateResultVo extendCertDateResultVo) {
        Variables.processName = "17";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        // Callback form, with the same fixed empty fifth argument.
        ServiceFactoryImpl.getInstance(context).getCertService().extendCertDate(businessUserID,cm_ID, derPKCS10SignData, derPKCS10EnData, "", new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                ResultVo returnResultVO = new ResultVo();
                String resultCode = resultVo.getResultCode();
                String errMsg = resultVo.getResultDesc();
                returnResultVO.setResultCode(resultCode);
                returnResultVO.setResultDesc(errMsg);
                extendCertDateResultVo.extendCertDateCallback(returnResultVO);
            }
        });
    }

    //数字信封
    public void envelopedData(String businessUserID, String cm_ID, String businessUserCert, String baseCert, byte[] jsonData, String keepInfo) {
        Variables.processName = "19";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        final EnvelopedDataResultVo envelopedDataResultVo = (EnvelopedDataResultVo) context;
        // keepInfo, jsonData and both certificates go unchanged to the security service.
        ServiceFactoryImpl.getInstance(context).getSecurityService().envelopedData(businessUserID,cm_ID, businessUserCert, baseCert, jsonData, keepInfo, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                // The envelope is copied alongside the code and description.
                EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
                envelopedDataVo.setEnvelopedData(resultVo.getEnvelopedData());
                envelopedDataVo.setResultCode(resultVo.getResultCode());
                envelopedDataVo.setResultDesc(resultVo.getResultDesc());
                envelopedDataResultVo.envelopedDataCallBack(envelopedDataVo);
            }
        });
    }

    //数字信封（传入回调）
    public void envelopedData(String businessUserID, String cm_ID, String businessUserCert, String baseCert, byte[] jsonData, String keepInfo, final EnvelopedDataResultVo envelopedDataResultVo) {
        Variables.processName = "19";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        // Callback form of the envelope request.
        ServiceFactoryImpl.getInstance(context).getSecurityService().envelopedData(businessUserID,cm_ID, businessUserCert, baseCert, jsonData, keepInfo, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
                envelopedDataVo.setEnvelopedData(resultVo.getEnvelopedData());
                envelopedDataVo.setResultCode(resultVo.getResultCode());
                envelopedDataVo.setResultDesc(resultVo.getResultDesc());
                envelopedDataResultVo.envelopedDataCallBack(envelopedDataVo);
            }
        });
    }

    //验证签名
    public void verifySignature(String businessUserID, String cm_ID, int type, byte[] sort, String signedData, byte[] originalData, String type2, String pinTryCount) {
        Variables.processName = "10";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        final VerifySignatureResultVo verifySignatureResultVo = (VerifySignatureResultVo) context;
        // pinTryCount is passed through to a longer service overload; the result mapping matches
        // the shorter verifySignature forms.
        ServiceFactoryImpl.getInstance(context).getSecurityService().verifySignature(businessUserID,
                cm_ID, type, sort, signedData, originalData, type2, pinTryCount, new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo resultVo) {
                        ResultVo returnResultVo = new ResultVo();
                        String resultCode = resultVo.getResultCode();
                        String resultDesc = resultVo.getResultDesc();
                        returnResultVo.setResultCode(resultCode);
                        returnResultVo.setResultDesc(resultDesc);
                        verifySignatureResultVo.verifySignatureCallBack(returnResultVo);
                    }
                });
    }

    //验证签名（传入回调）
    public void verifySignature(String businessUserID, String cm_ID, int type, byte[] sort, String signedData, byte[] originalData, String type2, String pinTryCount, final VerifySignatureResultVo verifySignatureResultVo) {
        Variables.processName = "10";
        Variables.businessUserID = businessUserID;
        Variables.BusinessCode = cm_ID;
        // Callback form of the pinTryCount variant.
        ServiceFactoryImpl.getInstance(context).getSecurityService().verifySignature(businessUserID,
                cm_ID, type, sort, signedData, originalData, type2, pinTryCount, new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo resultVo) {
                        ResultVo returnResultVo = new ResultVo();
                        String resultCode = resultVo.getResultCode();
                        String resultDesc = resultVo.getResultDesc();
                        returnResultVo.setResultCode(resultCode);
                        returnResultVo.setResultDesc(resultDesc);
                        verifySignatureResultVo.verifySignatureCallBack(returnResultVo);
                    }
                });
    }


    /**
     * 手动关闭弹框
     */
    public void closeInputPinView(){
        // Obtains the view service with a fixed selector and asks it to close the PIN input view;
        // no Variables fields are touched and nothing is returned.
        ServiceFactoryImpl.getInstance(context).getViewService("0").closeInputPinView();
    }
}
