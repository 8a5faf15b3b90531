/*
 * Wraps certificate and key operations (applying, downloading, updating, reissuing and importing
 * certificates, personal and company CSRs, signing, asymmetric decryption, envelope parsing and
 * PIN change) as pairs of overloads on one Android-facing object. Every method except asyDecrypt
 * first writes a process code, the business user ID and the business code into the static
 * Variables holder. It then obtains a CertService or SecurityService for the stored Context and
 * passes the arguments plus an anonymous ResultForShieldInterface. That callback copies selected
 * NetResultVo fields into a smaller result object for a listener, which the caller either passes
 * in or the Context must implement.
 */
package com.renlelio.www.mobileshieldsdk;

import android.content.Context;

import com.renlelio.www.mobileshieldsdk.base.BaseShieldSDK;
import com.renlelio.www.mobileshieldsdk.common.factory.ServiceFactory;
import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.ApplyCertByAuthVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ApplyCertSynResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.AsyEncAndDecResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.DownLoadCerResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.GenerateCSRResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.GenerateCompanyCSRResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ImportCertInfoVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ModifyPinResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ParseEnvelopedData;
import com.renlelio.www.mobileshieldsdk.interfaces.ReApplyCertResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ResultForShieldInterface;
import com.renlelio.www.mobileshieldsdk.interfaces.SignatureByHashResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.SignatureResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.UpdateCertResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.UpdateCertUserInfoResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.AsyResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.CSRResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.Enterprise;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.EnvelopedDataVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultByAuthVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.SignResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.User;
import com.renlelio.www.mobileshieldsdk.service.CertService;
import com.renlelio.www.mobileshieldsdk.service.SecurityService;
import com.renlelio.www.mobileshieldsdk.service.impl.SecurityServiceImpl;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;

/**
 * Instances come only from getInstance because the constructor is private. The methods read the
 * static context and securePreOperate rather than per-instance state, so every instance acts on
 * whichever Context was passed most recently.
 */
public class ShieldSDKWithPin extends BaseShieldSDK {
    /**
     * Holds the most recent instance. getInstance overwrites it on every call, and no other code
     * in this class reads it.
     */
    private static ShieldSDKWithPin shieldSDKWithPin;
    /**
     * Shared by every operation: it is handed to the service factories, used to build
     * SecurePreOperate, and cast to a listener interface by each overload without a listener
     * parameter. Only getInstance assigns it.
     */
    private static Context context;
    /**
     * Encrypts PIN arguments before they reach the SecurityService. The signing and envelope
     * methods create it lazily and then reuse it, while asyDecrypt replaces it on each call, so
     * its Context is whichever was current when it was last built.
     */
    private static SecurePreOperate securePreOperate;

    /**
     * The Context reaches the base class here; getInstance has already stored the same Context in
     * the static field before this constructor runs.
     */
    private ShieldSDKWithPin(Context context) {
        super(context);
    }

    /**
     * Builds a new instance on every call instead of returning the cached one, and repoints the
     * static context first. A later call with another Context therefore changes the target of all
     * existing instances too, while an already built SecurePreOperate keeps its original Context.
     */
    public static ShieldSDKWithPin getInstance(Context context) {
        ShieldSDKWithPin.context = context;
        shieldSDKWithPin = new ShieldSDKWithPin(context);
        return shieldSDKWithPin;
    }

    /**
     * 证书申请 - 同步，结果通过 context 实现的接口返回
     *
     * @param user           用户信息
     * @param bizUserId      业务用户id
     * @param bizCode        业务编号
     * @param token          调用口令
     */
    public void applyCert(User user, String bizUserId, String bizCode, String token) {
        // These globals are written before the service call so they describe this request at the
        // moment it is made; they stay as set until the next operation overwrites them.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        // The factory and CertService are looked up on each call from the shared context rather
        // than cached in fields.
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Requires the context to implement ApplyCertSynResultVo; otherwise this cast throws
        // ClassCastException before any request starts. The listener is fixed now, so a later
        // getInstance with another Context does not redirect this result.
        ApplyCertSynResultVo applyCertSynResultVo = (ApplyCertSynResultVo) context;
        // Passes the request code "1001", where applyCertAsyn passes "1002"; that literal is the
        // only argument difference between the synchronous and asynchronous variants.
        certService.applyCert(user, bizUserId, bizCode, "1001", token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Only the result code and description are forwarded, and neither is rewritten on
                // this path. For example, code "0" with the service's own text reaches the
                // listener exactly as the service produced it.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                applyCertSynResultVo.applyCertSynCallBack(resultVo);
            }
        });
    }

    /**
     * 证书申请 - 同步
     *
     * @param user                 用户信息
     * @param bizUserId            业务用户id
     * @param bizCode              业务编号
     * @param token                调用口令
     * @param applyCertSynResultVo 用于结果返回的接口
     */
    public void applyCert(User user, String bizUserId, String bizCode, String token, final ApplyCertSynResultVo applyCertSynResultVo) {
        // Same flow as the context-based overload, but the caller supplies the listener, so the
        // context need not implement any result interface here.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The anonymous callback captures applyCertSynResultVo; if it is null, the
        // NullPointerException surfaces only when the result is delivered, not at this call.
        certService.applyCert(user, bizUserId, bizCode, "1001", token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Builds a new ResultVo per result, copying just code and description from the
                // NetResultVo.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                applyCertSynResultVo.applyCertSynCallBack(resultVo);
            }
        });
    }

    /**
     * 证书申请 - 异步，结果通过 context 实现的接口返回
     *
     * @param user       用户信息
     * @param bizUserId  业务用户id
     * @param bizCode    业务编号
     * @param token      调用口令
     */
    public void applyCertAsyn(User user, String bizUserId, String bizCode, String token) {
        // Identical to the context-based applyCert except for the request code literal passed
        // below.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Asynchronous results return through the same ApplyCertSynResultVo interface and
        // applyCertSynCallBack method as synchronous ones, so the callback alone does not tell
        // them apart.
        ApplyCertSynResultVo applyCertSynResultVo = (ApplyCertSynResultVo) context;
        // "1002" selects the variant documented as asynchronous; what that changes is decided
        // inside CertService.
        certService.applyCert(user, bizUserId, bizCode, "1002", token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same status-only mapping as the synchronous path.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                applyCertSynResultVo.applyCertSynCallBack(resultVo);
            }
        });
    }

    /**
     * 证书申请 - 异步
     *
     * @param user                用户信息
     * @param bizUserId           业务用户id
     * @param bizCode             业务编号
     * @param token               调用口令
     * @param applyCertAsynResult 用于结果返回的接口
     */
    public void applyCertAsyn(User user, String bizUserId, String bizCode, String token, final ApplyCertSynResultVo applyCertAsynResult) {
        // Same global setup as every application method: process code "00" plus the user ID and
        // business code.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Caller-supplied listener, request code "1002".
        certService.applyCert(user, bizUserId, bizCode, "1002", token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // The result carries only status fields, so any follow-up such as downloading the
                // certificate needs a separate call.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                applyCertAsynResult.applyCertSynCallBack(resultVo);
            }
        });
    }

    /**
     * 用户持有的证书下载
     *
     * @param bizUserId    业务用户id
     * @param bizCode      业务编号
     * @param token        调用口令
     * @param downLoadCert 用于结果返回的接口
     */
    public void downLoadCer(String bizUserId, String bizCode, String token, DownLoadCerResultVo downLoadCert) {
        // Writes process code "16" for the download request, with the user ID and business code.
        Variables.processName = "16";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Unlike applyCert, no request-code literal is added; the token goes through unchanged.
        certService.DownLoadCert(bizUserId, bizCode, token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Only code and description are copied out of the NetResultVo, so the listener
                // learns the outcome, not any payload.
                ResultVo resultVo = new ResultVo();
                resultVo.setResultCode(netResultVo.getResultCode());
                resultVo.setResultDesc(netResultVo.getResultDesc());
                downLoadCert.downLoadCerCallBack(resultVo);
            }
        });
    }

    /**
     * 用户持有的证书下载，结果通过 context 实现的接口返回
     *
     * @param bizUserId    业务用户id
     * @param bizCode      业务编号
     * @param token        调用口令
     */
    public void downLoadCer(String bizUserId, String bizCode, String token) {
        // Context-based twin of the download overload above.
        Variables.processName = "16";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Declared final so the anonymous callback can use it; the cast throws ClassCastException
        // if the context does not implement DownLoadCerResultVo.
        final DownLoadCerResultVo downLoadCert= (DownLoadCerResultVo) context;
        certService.DownLoadCert(bizUserId, bizCode, token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same status-only mapping as the listener overload.
                ResultVo resultVo = new ResultVo();
                resultVo.setResultCode(netResultVo.getResultCode());
                resultVo.setResultDesc(netResultVo.getResultDesc());
                downLoadCert.downLoadCerCallBack(resultVo);
            }
        });
    }

    /**
     * 申请证书--通过第三方认证方式，结果通过 context 实现的接口返回
     *
     * @param bizUserId         业务用户id
     * @param bizCode           业务编号
     * @param token             调用口令
     */
    public void applyCertByAuth(String bizUserId, String bizCode, String token) {
        // Uses process code "00", the same value the applyCert methods write.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The context must implement ApplyCertByAuthVo, whose applyCertSynCallBack takes a
        // ResultByAuthVo rather than the plain ResultVo of ApplyCertSynResultVo.
        final ApplyCertByAuthVo applyCertByAuthVo = (ApplyCertByAuthVo) context;
        // No request-code literal is passed, unlike applyCert and applyCertByPhone.
        certService.applyCertByAuth(bizUserId, bizCode, token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Beyond status, this path copies the business user ID and both certificates;
                // getEncCert is stored through setEnCert and getSignCert through setSignCert.
                ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
                resultByAuthVo.setResultCode(netResultVo.getResultCode());
                resultByAuthVo.setResultDesc(netResultVo.getResultDesc());
                resultByAuthVo.setBusinessUserID(netResultVo.getBusinessUserID());
                resultByAuthVo.setEnCert(netResultVo.getEncCert());
                resultByAuthVo.setSignCert(netResultVo.getSignCert());
                applyCertByAuthVo.applyCertSynCallBack(resultByAuthVo);
            }
        });
    }

    /**
     * 申请证书--通过第三方认证方式
     *
     * @param bizUserId          业务用户id
     * @param bizCode            业务编号
     * @param token              调用口令
     * @param applyCertByAuthVo1 用于结果返回的接口
     */
    public void applyCertByAuth(String bizUserId, String bizCode, String token, final ApplyCertByAuthVo applyCertByAuthVo1) {
        // Listener-parameter twin of the context-based applyCertByAuth.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Same service call as above, with the result routed to the caller's listener.
        certService.applyCertByAuth(bizUserId, bizCode, token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Fills the same five fields as the context overload, so both listeners receive
                // identical ResultByAuthVo contents.
                ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
                resultByAuthVo.setResultCode(netResultVo.getResultCode());
                resultByAuthVo.setResultDesc(netResultVo.getResultDesc());
                resultByAuthVo.setBusinessUserID(netResultVo.getBusinessUserID());
                resultByAuthVo.setEnCert(netResultVo.getEncCert());
                resultByAuthVo.setSignCert(netResultVo.getSignCert());
                applyCertByAuthVo1.applyCertSynCallBack(resultByAuthVo);
            }
        });
    }

    /**
     * 申请证书--通过手机验证方式，结果通过 context 实现的接口返回
     *
     * @param bizUserId         业务用户id
     * @param bizCode           业务编号
     * @param token             调用口令
     */
    public void applyCertByPhone(String bizUserId, String bizCode, String token) {
        // Shares process code "00" with the other application methods.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Cast to ApplyCertByAuthVo, the same interface applyCertByAuth uses, so one listener
        // implementation serves both application routes.
        ApplyCertByAuthVo applyCertByAuthVo1=(ApplyCertByAuthVo)context;
        // Passes "1001", the same request code as synchronous applyCert.
        certService.applyCertByPhone(bizUserId, bizCode, "1001", token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Only code and description are set here; the user ID and certificate fields that
                // applyCertByAuth fills are never set on this ResultByAuthVo.
                ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
                resultByAuthVo.setResultCode(netResultVo.getResultCode());
                resultByAuthVo.setResultDesc(netResultVo.getResultDesc());
                applyCertByAuthVo1.applyCertSynCallBack(resultByAuthVo);
            }
        });
    }

    /**
     * 申请证书--通过手机验证方式
     *
     * @param bizUserId          业务用户id
     * @param bizCode            业务编号
     * @param token              调用口令
     * @param applyCertByAuthVo1 用于结果返回的接口
     */
    public void applyCertByPhone(String bizUserId, String bizCode, String token, final ApplyCertByAuthVo applyCertByAuthVo1) {
        // Listener-parameter twin of the context-based applyCertByPhone.
        Variables.processName = "00";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Same "1001" request code as the context overload.
        certService.applyCertByPhone(bizUserId, bizCode, "1001", token, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // As in the context overload, only status fields are populated.
                ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
                resultByAuthVo.setResultCode(netResultVo.getResultCode());
                resultByAuthVo.setResultDesc(netResultVo.getResultDesc());
                applyCertByAuthVo1.applyCertSynCallBack(resultByAuthVo);
            }
        });
    }

    /**
     * 签名方法，结果通过 context 实现的接口返回
     *
     * @param indata         原文数据
     * @param bizUserId      业务用户id
     * @param bizCode        业务编号
     * @param signType       签名类型
     * @param indataType     原文类型
     * @param pin            口令
     */
    public void signature(byte[] indata, String bizUserId, String bizCode, String signType, String indataType, String pin) {
        // Process code "07" here, versus "08" in signatureByHash.
        Variables.processName = "07";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        // Lazy creation: the static SecurePreOperate is built once from the current context and
        // reused by later signing and envelope calls until asyDecrypt replaces it.
        if (securePreOperate == null) {
            securePreOperate = new SecurePreOperate(context);
        }
        // This path obtains the SecurityService straight from SecurityServiceImpl.getInstance,
        // whereas asyDecrypt, disEnvelopedData and modifyPin go through the ServiceFactory.
        SecurityService security = SecurityServiceImpl.getInstance(context);
        // The cast throws ClassCastException before the PIN is encrypted or any signing starts if
        // the context does not implement SignatureResultVo.
        final SignatureResultVo signatureVo = (SignatureResultVo) context;
        // The raw pin is not passed to the service; only the string returned by encrypt goes on.
        String encrypt = securePreOperate.encrypt(pin);
        security.signature(indata, bizUserId, bizCode, signType, indataType, encrypt, "", new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // On result code "0" the service's description is replaced by a fixed success
                // text; any other code keeps the service's own description. For example, a code
                // "0" result reaches the listener with the fixed text, while a failure code keeps
                // the service's explanation.
                if ("0".equals(netResultVo.getResultCode()))
                    netResultVo.setResultDesc("签名成功");
                // Serial numbers are renamed on the way out: getSerialNumberForRequest becomes
                // businessNo and getSerialNumberForSignature becomes signNo, alongside the sign
                // data and signing certificate.
                SignResultVo signResultVo = new SignResultVo();
                signResultVo.setResultDesc(netResultVo.getResultDesc());
                signResultVo.setResultCode(netResultVo.getResultCode());
                signResultVo.setSignData(netResultVo.getSignData());
                signResultVo.setSignCert(netResultVo.getSignCert());
                signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
                signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
                signatureVo.signatureCallBack(signResultVo);

            }
        });
    }

    /**
     * 签名方法
     *
     * @param indata         原文数据
     * @param bizUserId      业务用户id
     * @param bizCode        业务编号
     * @param signType       签名类型
     * @param indataType     原文类型
     * @param pin            口令
     * @param signatureVo1   签名结果的回调接口
     */
    public void signature(byte[] indata, String bizUserId, String bizCode, String signType, String indataType, String pin, final SignatureResultVo signatureVo1) {
        // Listener-parameter twin of the context-based signature.
        Variables.processName = "07";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        // Same lazy check as the other overload, so whichever signing call runs first creates the
        // shared encryptor.
        if (securePreOperate == null) {
            securePreOperate = new SecurePreOperate(context);
        }
        // Service lookup as in the context overload, not via the factory.
        SecurityService security = SecurityServiceImpl.getInstance(context);
        // Encryption happens before the service call, and the encrypted pin is the value passed to
        // signature.
        String encrypt = securePreOperate.encrypt(pin);
        security.signature(indata, bizUserId, bizCode, signType, indataType, encrypt, "", new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Success rewrite applies only to code "0"; error descriptions pass through
                // untouched.
                if ("0".equals(netResultVo.getResultCode()))
                    netResultVo.setResultDesc("签名成功");
                // Field mapping matches the context overload exactly, so both listeners see the
                // same SignResultVo contents.
                SignResultVo signResultVo = new SignResultVo();
                signResultVo.setResultDesc(netResultVo.getResultDesc());
                signResultVo.setResultCode(netResultVo.getResultCode());
                signResultVo.setSignData(netResultVo.getSignData());
                signResultVo.setSignCert(netResultVo.getSignCert());
                signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
                signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
                signatureVo1.signatureCallBack(signResultVo);

            }
        });
    }

    /**
     * 消息签名方法，结果通过 context 实现的接口返回
     *
     * @param indata            原文数据
     * @param type              类型
     * @param bizUserId         业务用户id
     * @param bizCode           业务编号
     * @param signType          签名类型
     * @param indataType        原文类型
     * @param pin               口令
     */
    public void signatureByHash(byte[] indata, int type, String bizUserId, String bizCode, String signType, String indataType, String pin) {
        // Shares SignResultVo and the success text with signature, but writes process code "08"
        // and forwards the extra int type.
        Variables.processName = "08";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        // Reuses the encryptor that signature or disEnvelopedData may already have created.
        if (securePreOperate == null) {
            securePreOperate = new SecurePreOperate(context);
        }
        SecurityService security = SecurityServiceImpl.getInstance(context);
        // The context must implement SignatureByHashResultVo, a separate interface from
        // SignatureResultVo.
        final SignatureByHashResultVo signatureByHashVo = (SignatureByHashResultVo) context;
        String encrypt = securePreOperate.encrypt(pin);
        // type, signType and indataType go to the service unchanged; this class assigns them no
        // meaning of its own.
        security.signatureByHash(indata, type, bizUserId, bizCode, signType, indataType, encrypt, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Code "0" gets the same fixed success text as plain signing; other codes keep the
                // service's text.
                if ("0".equals(netResultVo.getResultCode()))
                    netResultVo.setResultDesc("签名成功");
                // Same six-field mapping as signature, including the renaming of both serial
                // numbers.
                SignResultVo signResultVo = new SignResultVo();
                signResultVo.setResultDesc(netResultVo.getResultDesc());
                signResultVo.setResultCode(netResultVo.getResultCode());
                signResultVo.setSignData(netResultVo.getSignData());
                signResultVo.setSignCert(netResultVo.getSignCert());
                signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
                signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
                // Delivered through signatureByHashCallBack, not signatureCallBack.
                signatureByHashVo.signatureByHashCallBack(signResultVo);
            }
        });
    }

    /**
     * 消息签名方法
     *
     * @param indata             原文数据
     * @param type               类型
     * @param bizUserId          业务用户id
     * @param bizCode            业务编号
     * @param signType           签名类型
     * @param indataType         原文类型
     * @param pin                口令
     * @param signatureByHashVo1 签名结果的回调接口
     */
    public void signatureByHash(byte[] indata, int type, String bizUserId, String bizCode, String signType, String indataType, String pin, final SignatureByHashResultVo signatureByHashVo1) {
        // Listener-parameter twin of the context-based signatureByHash.
        Variables.processName = "08";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        if (securePreOperate == null) {
            securePreOperate = new SecurePreOperate(context);
        }
        SecurityService security = SecurityServiceImpl.getInstance(context);
        // Encrypted with the shared SecurePreOperate before the call, as in every pin-taking
        // method.
        String encrypt = securePreOperate.encrypt(pin);
        security.signatureByHash(indata, type, bizUserId, bizCode, signType, indataType, encrypt, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Only a "0" code triggers the success description rewrite.
                if ("0".equals(netResultVo.getResultCode()))
                    netResultVo.setResultDesc("签名成功");
                // Builds the result exactly as the context overload does.
                SignResultVo signResultVo = new SignResultVo();
                signResultVo.setResultDesc(netResultVo.getResultDesc());
                signResultVo.setResultCode(netResultVo.getResultCode());
                signResultVo.setSignData(netResultVo.getSignData());
                signResultVo.setSignCert(netResultVo.getSignCert());
                signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
                signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
                signatureByHashVo1.signatureByHashCallBack(signResultVo);
            }
        });
    }

    /**
     * 非对称解密方法，结果通过 context 实现的接口返回
     *
     * @param businessUserId      业务用户id
     * @param BusinessCode        业务编号
     * @param KeyType             解密公私钥标识
     * @param indata              原文数据
     * @param pin                 口令
     */
    public void asyDecrypt(String businessUserId, String BusinessCode, int KeyType, byte[] indata, String pin) {
        // Only processName is written here; the user ID and business code reach the service as
        // arguments, and Variables keeps whatever the previous operation stored.
        Variables.processName = "15";
        // The context must implement AsyEncAndDecResultVo, or this cast throws ClassCastException.
        final AsyEncAndDecResultVo asyEncAndDecReusult = (AsyEncAndDecResultVo) context;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        // Rebuilt on every call rather than lazily; the new instance also becomes the shared one
        // the signing and envelope methods reuse afterwards.
        securePreOperate = new SecurePreOperate(context);
        // Gets the SecurityService from the factory, not from SecurityServiceImpl.getInstance.
        SecurityService security = serviceFactory.getSecurityService();
        String encrypt = securePreOperate.encrypt(pin);
        // KeyType and indata are passed through unchanged, alongside the encrypted pin.
        security.asyDecrypt(businessUserId, BusinessCode, KeyType, indata, encrypt, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Code "0" replaces the description with a fixed decryption-success text; other
                // codes keep the service's text.
                if ("0".equals(netResultVo.getResultCode()))
                    netResultVo.setResultDesc("非对称解密成功");
                // Only code, description and decrypted data are copied into the AsyResultVo.
                AsyResultVo asyncResultVo = new AsyResultVo();
                asyncResultVo.setResultCode(netResultVo.getResultCode());
                asyncResultVo.setResultDesc(netResultVo.getResultDesc());
                asyncResultVo.setDecData(netResultVo.getDecData());
                asyEncAndDecReusult.AsyEncAndDecCallBack(asyncResultVo);
            }
        });
    }

    /**
     * 非对称解密方法
     *
     * @param businessUserId      业务用户id
     * @param BusinessCode        业务编号
     * @param KeyType             解密公私钥标识
     * @param indata              原文数据
     * @param pin                 口令
     * @param asyEncAndDecReusult 解密结果的回调接口
     */
    public void asyDecrypt(String businessUserId, String BusinessCode, int KeyType, byte[] indata, String pin, final AsyEncAndDecResultVo asyEncAndDecReusult) {
        // Listener-parameter twin; like the context overload, it writes only processName to
        // Variables.
        Variables.processName = "15";
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        // Also replaces the shared encryptor unconditionally.
        securePreOperate = new SecurePreOperate(context);
        SecurityService security = serviceFactory.getSecurityService();
        // The pin is encrypted before the call, the same as in the context overload.
        String encrypt = securePreOperate.encrypt(pin);
        security.asyDecrypt(businessUserId, BusinessCode, KeyType, indata, encrypt, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Success rewrite only for code "0".
                if ("0".equals(netResultVo.getResultCode()))
                    netResultVo.setResultDesc("非对称解密成功");
                // Same three-field mapping as the context overload.
                AsyResultVo asyncResultVo = new AsyResultVo();
                asyncResultVo.setResultCode(netResultVo.getResultCode());
                asyncResultVo.setResultDesc(netResultVo.getResultDesc());
                asyncResultVo.setDecData(netResultVo.getDecData());
                asyEncAndDecReusult.AsyEncAndDecCallBack(asyncResultVo);
            }
        });
    }

    /**
     * 证书更新
     *
     * @param bizUserId        业务用户id
     * @param bizCode          业务编号
     * @param updateType       更新方式
     * @param token            调用口令
     * @param indata           更新数据
     * @param updateCertResult 证书更新结果的回调接口
     */
    public void updateCert(String bizUserId, String bizCode, int updateType,String  token, String indata, final UpdateCertResultVo updateCertResult) {
        // updateCert writes process code "01".
        Variables.processName = "01";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // updateType, token and indata pass through unchanged; this class neither checks nor
        // transforms them.
        certService.updateCert(bizUserId, bizCode, updateType, token, indata, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Status-only result, like the application methods.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                updateCertResult.updateCertCallBack(resultVo);
            }
        });
    }

    /**
     * 证书更新，结果通过 context 实现的接口返回
     *
     * @param bizUserId        业务用户id
     * @param bizCode          业务编号
     * @param updateType       更新方式
     * @param token            调用口令
     * @param indata           更新数据
     */
    public void updateCert(String bizUserId, String bizCode, int updateType,String  token, String indata) {
        // Context-based twin of the updateCert overload above.
        Variables.processName = "01";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The cast throws ClassCastException if the context does not implement UpdateCertResultVo.
        final UpdateCertResultVo updateCertResultVo = (UpdateCertResultVo) context;
        certService.updateCert(bizUserId, bizCode, updateType, token, indata, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same mapping as the listener overload.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                updateCertResultVo.updateCertCallBack(resultVo);
            }
        });
    }

    /**
     * 证书信息更新，结果通过 context 实现的接口返回
     *
     * @param userInfo            用户信息
     * @param bizUserId           业务用户id
     * @param businessCode        业务编号
     * @param clientDeviceID      调用口令
     * @param clearPassword       明文密码
     * @param type                证书信息更新类型
     */
    public void updateCertUserInfo(User userInfo, String bizUserId, String businessCode, String clientDeviceID, String clearPassword, String type) {
        // Process code "03", distinct from updateCert's "01".
        Variables.processName = "03";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The context must implement UpdateCertUserInfoResultVo.
        final UpdateCertUserInfoResultVo updateCertInfoVo1 = (UpdateCertUserInfoResultVo) context;
        // All six inputs reach the service in declared order, followed by the callback.
        certService.updateCertUserInfo(userInfo, bizUserId, businessCode, clientDeviceID, clearPassword, type, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Only code and description come back.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                updateCertInfoVo1.UpdateCertUserInfoCallBack(resultVo);
            }
        });
    }

    /**
     * 证书信息更新
     *
     * @param userInfo         用户信息
     * @param bizUserId        业务用户id
     * @param businessCode     业务编号
     * @param clientDeviceID   调用口令
     * @param clearPassword    明文密码
     * @param type             证书信息更新类型
     * @param updateCertInfoVo 证书信息更新结果回调接口
     */
    public void updateCertUserInfo(User userInfo, String bizUserId, String businessCode, final String clientDeviceID, String clearPassword, String type, UpdateCertUserInfoResultVo updateCertInfoVo) {
        // Listener-parameter twin of the context-based updateCertUserInfo.
        Variables.processName = "03";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Same argument order as the context overload.
        certService.updateCertUserInfo(userInfo, bizUserId, businessCode, clientDeviceID, clearPassword, type, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same status-only mapping.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                updateCertInfoVo.UpdateCertUserInfoCallBack(resultVo);
            }
        });
    }

    /**
     * 证书重新申请 - 同步，结果通过 context 实现的接口返回
     *
     * @param bizUserId      业务用户id
     * @param businessCode   业务编号
     * @param clientDeviceID 调用口令
     */
    public void reApplyCert(String bizUserId, String businessCode, String clientDeviceID) {
        // Process code "02" is shared by reApplyCert and reApplyCertAsyn.
        Variables.processName = "02";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The context must implement ReApplyCertResultVo, or this cast throws ClassCastException.
        ReApplyCertResultVo reApplyCertResultVo = (ReApplyCertResultVo) context;
        // "1001" here and "1002" in reApplyCertAsyn mirror the applyCert pair. clientDeviceID
        // fills the slot the listener overload calls tokenCode.
        certService.reApplyCert(bizUserId, businessCode, "1001", clientDeviceID, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Only status fields are forwarded.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                reApplyCertResultVo.reApplyCertCallBack(resultVo);
            }
        });
    }

    /**
     * 证书重新申请 - 同步
     *
     * @param bizUserId     业务用户id
     * @param businessCode  业务编号
     * @param tokenCode 	调用口令
     * @param reApplyCerVo1 证书重新申请结果返回接口
     */
    public void reApplyCert(String bizUserId, String businessCode, String tokenCode, final ReApplyCertResultVo reApplyCerVo1) {
        // Listener-parameter twin of the context-based reApplyCert.
        Variables.processName = "02";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Same "1001" request code as the context overload.
        certService.reApplyCert(bizUserId, businessCode, "1001", tokenCode, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same status-only mapping.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                reApplyCerVo1.reApplyCertCallBack(resultVo);
            }
        });
    }

    /**
     * 证书重新申请 - 异步，结果通过 context 实现的接口返回
     *
     * @param bizUserId      业务用户id
     * @param businessCode   业务编号
     * @param clientDeviceID 调用口令
     */
    public void reApplyCertAsyn(String bizUserId, String businessCode, String clientDeviceID) {
        // Differs from reApplyCert only by the request code below.
        Variables.processName = "02";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Results arrive through the same reApplyCertCallBack as synchronous reissue.
        ReApplyCertResultVo reApplyCertResultVo = (ReApplyCertResultVo) context;
        // "1002" selects the variant documented as asynchronous.
        certService.reApplyCert(bizUserId, businessCode, "1002", clientDeviceID, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same status-only mapping as the other reissue methods.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                reApplyCertResultVo.reApplyCertCallBack(resultVo);
            }
        });
    }

    /**
     * 证书重新申请 - 异步
     *
     * @param bizUserId     业务用户id
     * @param businessCode  业务编号
     * @param tokenCode 	调用口令
     * @param reApplyCerVo1 证书重新申请结果返回接口
     */
    public void reApplyCertAsyn(String bizUserId, String businessCode, String tokenCode, final ReApplyCertResultVo reApplyCerVo1) {
        // Listener-parameter twin of the context-based reApplyCertAsyn.
        Variables.processName = "02";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // "1002" request code with the caller's listener.
        certService.reApplyCert(bizUserId, businessCode, "1002", tokenCode, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Status-only result.
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                reApplyCerVo1.reApplyCertCallBack(resultVo);
            }
        });
    }

    /**
     * 生成个人CSR，结果通过 context 实现的接口返回
     *
     * @param userInfo       	用户信息
     * @param businessCode   	业务编号
     * @param clientDeviceID 	调用口令
     * @param keyType       	密钥类型
     * @param bizUserId      	业务用户id
     */
    public void generateCSR(User userInfo, String businessCode, String clientDeviceID, int keyType, String bizUserId) {
        // Process code "05" is shared by the personal and company CSR methods.
        Variables.processName = "05";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The context must implement GenerateCSRResultVo.
        final GenerateCSRResultVo generateCSRResultVo = (GenerateCSRResultVo) context;
        // "chuanPin" is passed as a fixed argument; the company variant passes no such literal.
        certService.generateCSR(userInfo, businessCode, clientDeviceID, "chuanPin", keyType, bizUserId, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // The CSR text is read from getPubkey and stored through setCsr, and the equipment
                // ID from the service is returned alongside code and description.
                CSRResultVo csrResultVo1=new CSRResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                String csr = netResultVo.getPubkey();
                String equipmentId=netResultVo.getEquipmentID();
                csrResultVo1.setResultCode(resultCode);
                csrResultVo1.setResultDesc(resultDesc);
                csrResultVo1.setCsr(csr);
                csrResultVo1.setEquipmentId(equipmentId);
                generateCSRResultVo.generateCSRCallback(csrResultVo1);
            }
        });
    }

    /**
     * 生成个人CSR
     *
     * @param userInfo       	用户信息
     * @param businessCode   	业务编号
     * @param clientDeviceID 	调用口令
     * @param keyType       	密钥类型
     * @param bizUserId      	业务用户id
     * @param generateCSRResultVo1 生成CSR结果的回调接口
     */
    public void generateCSR(User userInfo, String businessCode, String clientDeviceID, int keyType, String bizUserId, final GenerateCSRResultVo generateCSRResultVo1) {
        // Listener-parameter twin of the context-based generateCSR.
        Variables.processName = "05";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Same fixed "chuanPin" argument as the context overload.
        certService.generateCSR(userInfo, businessCode, clientDeviceID, "chuanPin", keyType, bizUserId, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same four-field mapping, pubkey into csr.
                CSRResultVo csrResultVo=new CSRResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                String csr = netResultVo.getPubkey();
                String equipmentId=netResultVo.getEquipmentID();
                csrResultVo.setResultCode(resultCode);
                csrResultVo.setResultDesc(resultDesc);
                csrResultVo.setCsr(csr);
                csrResultVo.setEquipmentId(equipmentId);
                generateCSRResultVo1.generateCSRCallback(csrResultVo);
            }
        });
    }

    /**
     * 生成企业CSR
     *
     * @param enterpriseVo  	企业用户信息
     * @param businessCode   	业务编号
     * @param tokenCode 	    调用口令
     * @param keyType        	密钥类型
     * @param bizUserId      	业务用户id
     * @param generateCompanyCSRCallbackVo  生成CSR结果的回调接口
     */
    public void generateCompanyCSR(Enterprise enterpriseVo, String businessCode, String tokenCode, int keyType, String bizUserId, final GenerateCompanyCSRResultVo generateCompanyCSRCallbackVo) {
        // Writes the same "05" process code as the personal CSR methods.
        Variables.processName = "05";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // An Enterprise replaces the User and there is no "chuanPin" argument; otherwise the call
        // mirrors generateCSR.
        certService.generateCompanyCSR(enterpriseVo, businessCode, tokenCode, keyType, bizUserId, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Reuses CSRResultVo with the same four fields as personal CSRs, delivered through
                // generateCompanyCSRCallback.
                CSRResultVo csrResultVo=new CSRResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                String csr = netResultVo.getPubkey();
                String equipmentId=netResultVo.getEquipmentID();
                csrResultVo.setResultCode(resultCode);
                csrResultVo.setResultDesc(resultDesc);
                csrResultVo.setCsr(csr);
                csrResultVo.setEquipmentId(equipmentId);
                generateCompanyCSRCallbackVo.generateCompanyCSRCallback(csrResultVo);
            }
        });
    }

    /**
     * 生成企业CSR，结果通过 context 实现的接口返回
     *
     * @param enterpriseVo  	企业用户信息
     * @param businessCode   	业务编号
     * @param tokenCode 	    调用口令
     * @param keyType        	密钥类型
     * @param bizUserId      	业务用户id
     */
    public void generateCompanyCSR(Enterprise enterpriseVo, String businessCode, String tokenCode, int keyType, String bizUserId) {
        // Context-based twin of the company CSR overload above.
        Variables.processName = "05";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = businessCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The context must implement GenerateCompanyCSRResultVo.
        final GenerateCompanyCSRResultVo generateCompanyCSRCallbackVo1 = (GenerateCompanyCSRResultVo) context;
        certService.generateCompanyCSR(enterpriseVo, businessCode, tokenCode, keyType, bizUserId, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same mapping as the listener overload.
                CSRResultVo csrResultVo=new CSRResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                String csr = netResultVo.getPubkey();
                String equipmentId=netResultVo.getEquipmentID();
                csrResultVo.setResultCode(resultCode);
                csrResultVo.setResultDesc(resultDesc);
                csrResultVo.setCsr(csr);
                csrResultVo.setEquipmentId(equipmentId);
                generateCompanyCSRCallbackVo1.generateCompanyCSRCallback(csrResultVo);
            }
        });
    }

    /**
     * 证书导入，结果通过 context 实现的接口返回
     *
     * @param bizCode        业务编号
     * @param updateType     导入方式
     * @param bizUserId      业务用户id
     */
    public void importCertInfo(String bizCode, int updateType, String bizUserId, String equipmentId, String tokenCode, String encryptKey, String cert, int certType, String role, final String equipmentIDTime) {
        // All four importCertInfo overloads write "06", whichever parameter set they take.
        Variables.processName = "06";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The context must implement ImportCertInfoVo.
        final ImportCertInfoVo importCertInfoVo1 = (ImportCertInfoVo) context;
        // Arguments are forwarded in declared order, so reordering this signature also needs the
        // service call reordered to keep values in their slots.
        certService.importCertInfo(bizCode, updateType, bizUserId, equipmentId, tokenCode, encryptKey, cert, certType, role,equipmentIDTime, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Only status fields are returned to the listener.
                ResultVo resultVo=new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                importCertInfoVo1.importCertInfoCallback(resultVo);
            }
        });
    }

    /**
     * 证书导入
     *
     * @param bizCode           业务编号
     * @param updateType        导入方式
     * @param bizUserId         业务用户id
     * @param importCertInfoVo1 证书导入结果的回调接口
     */
    public void importCertInfo(String bizCode, int updateType, String bizUserId, String equipmentId, String tokenCode, String encryptKey, String cert, int certType, String role, final String equipmentIDTime, final ImportCertInfoVo importCertInfoVo1) {
        // Listener-parameter twin of the ten-argument import.
        Variables.processName = "06";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // Same argument order as the context overload.
        certService.importCertInfo(bizCode, updateType, bizUserId, equipmentId, tokenCode, encryptKey, cert, certType, role,equipmentIDTime, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same status-only mapping.
                ResultVo resultVo=new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                importCertInfoVo1.importCertInfoCallback(resultVo);
            }
        });
    }

    /**
     * 证书导入，结果通过 context 实现的接口返回
     *
     * @param bizCode        业务编号
     * @param bizUserId      业务用户id
     */
    public void importCertInfo(String bizCode, String bizUserId, String tokenCode, String cert, String hospitalName, String departmentName, int certType, String professionalName, String professionalPosition, String userName, String Address, String equipmentIdTime, String deviceIdTime) {
        // This overload carries profile fields instead of the updateType, equipmentId, encryptKey
        // and role set, and calls a different CertService.importCertInfo overload.
        Variables.processName = "06";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();
        // The same ImportCertInfoVo interface serves both import shapes.
        final ImportCertInfoVo importCertInfoVo = (ImportCertInfoVo) context;
        // Thirteen arguments go through in declared order, then the callback.
        certService.importCertInfo(bizCode, bizUserId, tokenCode, cert, hospitalName, departmentName, certType, professionalName, professionalPosition, userName, Address, equipmentIdTime, deviceIdTime, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Status-only result.
                ResultVo resultVo=new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                importCertInfoVo.importCertInfoCallback(resultVo);
            }
        });

    }

    /**
     * 证书导入
     *
     * @param bizCode          业务编号
     * @param bizUserId        业务用户id
     * @param importCertInfoVo 证书导入结果的回调接口
     */
    public void importCertInfo(String bizCode, String bizUserId, String tokenCode, String cert, String hospitalName, String departmentName, int certType, String professionalName, String professionalPosition, String userName, String Address, String equipmentIdTime, String deviceIdTime, final ImportCertInfoVo importCertInfoVo) {
        // Listener-parameter twin of the profile-field import.
        Variables.processName = "06";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        CertService certService = serviceFactory.getCertService();

        // Same order as the context overload.
        certService.importCertInfo(bizCode, bizUserId, tokenCode, cert, hospitalName, departmentName, certType, professionalName, professionalPosition, userName, Address, equipmentIdTime, deviceIdTime, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same mapping.
                ResultVo resultVo=new ResultVo();
                String resultCode = netResultVo.getResultCode();
                String resultDesc = netResultVo.getResultDesc();
                resultVo.setResultCode(resultCode);
                resultVo.setResultDesc(resultDesc);
                importCertInfoVo.importCertInfoCallback(resultVo);
            }
        });

    }

    /**
     * 解析数字信封，结果通过 context 实现的接口返回
     *
     * @param bizUserId          业务用户id
     * @param bizCode            业务编号
     * @param cmsEnvelope        数字信封
     * @param pin                口令
     */
    public void disEnvelopedData(String bizUserId, String bizCode, String cmsEnvelope, final String pin) {
        // Process code "20" for envelope parsing.
        Variables.processName = "20";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        // The cast happens before any encryption, so a context without ParseEnvelopedData fails
        // with ClassCastException first.
        final ParseEnvelopedData parseEnvelopedData1 = (ParseEnvelopedData) context;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        // Lazy creation shared with the signing methods.
        if (securePreOperate == null) {
            securePreOperate = new SecurePreOperate(context);
        }
        // The pin is encrypted before being passed on, as with signing.
        String encrypt = securePreOperate.encrypt(pin);
        SecurityService security = serviceFactory.getSecurityService();
        // cmsEnvelope is passed unchanged to ParseP7EnvelopedData with the encrypted pin.
        security.ParseP7EnvelopedData(bizUserId, bizCode, cmsEnvelope, encrypt, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // A code "0" result gets the short fixed success text; any other code keeps the
                // service's description.
                if ("0".equals(netResultVo.getResultCode())) {
                    netResultVo.setResultDesc("成功");
                }
                // Only decrypted data, code and description are copied into the EnvelopedDataVo.
                EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
                envelopedDataVo.setDecData(netResultVo.getDecData());
                envelopedDataVo.setResultCode(netResultVo.getResultCode());
                envelopedDataVo.setResultDesc(netResultVo.getResultDesc());
                parseEnvelopedData1.parseEnvelopedDataCallBack(envelopedDataVo);
            }
        });
    }

    /**
     * 解析数字信封
     *
     * @param bizUserId           业务用户id
     * @param bizCode             业务编号
     * @param cmsEnvelope         数字信封
     * @param pin                 口令
     * @param parseEnvelopedData1 解析数字信封结果的回调接口
     */
    public void disEnvelopedData(String bizUserId, String bizCode, String cmsEnvelope, final String pin, final ParseEnvelopedData parseEnvelopedData1) {
        // Listener-parameter twin of the context-based disEnvelopedData.
        Variables.processName = "20";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        // Same lazy creation; it reuses an encryptor that asyDecrypt may have replaced.
        if (securePreOperate == null) {
            securePreOperate = new SecurePreOperate(context);
        }
        String encrypt = securePreOperate.encrypt(pin);
        SecurityService security = serviceFactory.getSecurityService();
        // Same service call as the context overload.
        security.ParseP7EnvelopedData(bizUserId, bizCode, cmsEnvelope, encrypt, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Success rewrite only for code "0".
                if ("0".equals(netResultVo.getResultCode())) {
                    netResultVo.setResultDesc("成功");
                }
                // Same three-field mapping.
                EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
                envelopedDataVo.setDecData(netResultVo.getDecData());
                envelopedDataVo.setResultCode(netResultVo.getResultCode());
                envelopedDataVo.setResultDesc(netResultVo.getResultDesc());
                parseEnvelopedData1.parseEnvelopedDataCallBack(envelopedDataVo);
            }
        });
    }

    /**
     * 修改证书密码，结果通过 context 实现的接口返回
     */
    public void modifyPin(String bizUserId, String bizCode, String clientDeviceID, final String clearPassword, final String newPassword, String confirmNewPassword) {
        // Process code "22" for the PIN change.
        Variables.processName = "22";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        // The context must implement ModifyPinResultVo.
        final ModifyPinResultVo modifyPinResultVo = (ModifyPinResultVo) context;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        SecurityService security = serviceFactory.getSecurityService();
        // The three password strings go to the service as given, and this class does not compare
        // newPassword with confirmNewPassword.
        security.modifyPin(bizUserId, bizCode, clientDeviceID, clearPassword, newPassword, confirmNewPassword, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Code "0" gets a fixed password-changed text; other codes keep the service's
                // description.
                if ("0".equals(netResultVo.getResultCode())) {
                    netResultVo.setResultDesc("证书密码修改成功");
                }
                // Only code and description are returned.
                ResultVo resultVo = new ResultVo();
                resultVo.setResultCode(netResultVo.getResultCode());
                resultVo.setResultDesc(netResultVo.getResultDesc());
                modifyPinResultVo.modifyPinCallBack(resultVo);
            }
        });
    }

    /**
     * 修改证书密码
     */
    public void modifyPin(String bizUserId, String bizCode, String clientDeviceID, final String clearPassword, final String newPassword, String confirmNewPassword, final ModifyPinResultVo modifyPinResultVo2) {
        // Listener-parameter twin of the context-based modifyPin.
        Variables.processName = "22";
        Variables.businessUserID = bizUserId;
        Variables.BusinessCode = bizCode;
        ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
        SecurityService security = serviceFactory.getSecurityService();
        // Same arguments and order as the context overload.
        security.modifyPin(bizUserId, bizCode, clientDeviceID, clearPassword, newPassword, confirmNewPassword, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo netResultVo) {
                // Same success rewrite on code "0".
                if ("0".equals(netResultVo.getResultCode())) {
                    netResultVo.setResultDesc("证书密码修改成功");
                }
                // Same status-only mapping.
                ResultVo resultVo = new ResultVo();
                resultVo.setResultCode(netResultVo.getResultCode());
                resultVo.setResultDesc(netResultVo.getResultDesc());
                modifyPinResultVo2.modifyPinCallBack(resultVo);
            }
        });
    }
}
