/*
 * Provides certificate retrieval, local certificate parsing and hashing, symmetric encryption and
 * decryption, and a UI tone setting. Each operation delegates to a service obtained from
 * ServiceFactoryImpl or SecuritySDKServiceNormalImpl for the stored Context. Before delegating,
 * most methods write the caller's identifiers and a process code into static fields of Variables.
 * Those fields are shared by every instance and replaced by each call. The getCert methods report
 * through a callback to the Context itself, which must implement GetCertVo; the other operations
 * return their result directly.
 */
package com.renlelio.www.mobileshieldsdk.base;

import android.content.Context;
import android.graphics.Color;

import com.renlelio.SecureCredential.util.CertInfo;
import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.common.service.impl.SecuritySDKServiceNormalImpl;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.GetCertVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ResultForShieldInterface;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.CommonResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.SymResultVo;
import com.renlelio.www.mobileshieldsdk.util.ConstantPartOfURL;

public class BaseSDK {
    /**
     * Used both to locate services and, in getCert, as the callback target.
     */
    private Context context;

    protected BaseSDK(Context context) {
        this.context = context;
    }

    //获得数字证书（没有传入扩展域信息）
    public void getCert(String businessUserID,String businessCode,int processtype) {
        // Stored before the request so the service layer can read the user ID from Variables;
        // processName and BusinessCode are not touched here and keep their previous values.
        Variables.businessUserID=businessUserID;
        // The cast runs before the request. A Context that does not implement GetCertVo raises
        // ClassCastException and no request is sent, but Variables.businessUserID has already
        // changed.
        final GetCertVo getCertVo = (GetCertVo) context;
        ServiceFactoryImpl.getInstance(context).getSecurityService().getCert(businessUserID,businessCode,processtype, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                // Copies the code, the description and both certificates from the network result
                // into the object handed to the caller; other NetResultVo fields are dropped.
                CommonResultVo commonResultVo = new CommonResultVo();
                commonResultVo.setResultCode(resultVo.getResultCode());
                commonResultVo.setResultDesc(resultVo.getResultDesc());
                commonResultVo.setEnCert(resultVo.getEncCert());
                commonResultVo.setSignCert(resultVo.getSignCert());
                getCertVo.GetCertSynCallBack(commonResultVo);
            }
        });
    }

    //获得数字证书（有传入扩展域信息）
    public void getCert(String businessUserID,String businessCode,int processtype, String extensionInformation) {
        Variables.businessUserID=businessUserID;
        final GetCertVo getCertVo = (GetCertVo) context;
        // Same flow as the overload above, with extensionInformation also forwarded to the
        // service.
        ServiceFactoryImpl.getInstance(context).getSecurityService().getCert(businessUserID,businessCode,processtype, extensionInformation, new ResultForShieldInterface() {
            @Override
            public void callback(NetResultVo resultVo) {
                CommonResultVo commonResultVo = new CommonResultVo();
                commonResultVo.setResultCode(resultVo.getResultCode());
                commonResultVo.setResultDesc(resultVo.getResultDesc());
                commonResultVo.setEnCert(resultVo.getEncCert());
                commonResultVo.setSignCert(resultVo.getSignCert());
                getCertVo.GetCertSynCallBack(commonResultVo);
            }
        });
    }

    public String analysisCert(String baseCert) {
        // Converts the string with the platform default charset before parsing; a null baseCert
        // throws NullPointerException here.
        CertInfo cert = SecuritySDKServiceNormalImpl.getIntence(context).analysisCert(baseCert.getBytes());
        // A certificate that cannot be parsed yields an empty string rather than null, so callers
        // must test for "".
        if(cert==null) {
            return "";
        }else {
            return cert.getPubkey();
        }
    }

    //对称加密加密（业务加密）
    public SymResultVo symEncrypt(String businessUserID,String businessCode,int mode, byte[] data, byte[] pin) {
        // The process code and identifiers are written to shared static state before the call.
        // They stay set after the method returns until another method replaces them.
        Variables.processName="12";
        Variables.businessUserID=businessUserID;
        Variables.BusinessCode=businessCode;
        // symDecrypt passes the same fixed 111 and a fresh 16-byte array, so encryption and
        // decryption hand identical values to the service.
        return ServiceFactoryImpl.getInstance(context).getSecurityService().symEncrypt(businessUserID,businessCode,mode, 111, new byte[16], data, pin);
    }

    //对称加密解密（业务解密）
    public SymResultVo symDecrypt(String businessUserID,String businessCode,int mode, byte[] data, byte[] pin) {
        Variables.processName="13";
        Variables.businessUserID=businessUserID;
        Variables.BusinessCode=businessCode;
        return ServiceFactoryImpl.getInstance(context).getSecurityService().symDecrypt(businessUserID,businessCode,mode, 111, new byte[16], data, pin);
    }

    //获得摘要（本地摘要）
    public byte[] getHash(int hashtype,byte[] data) {
        // Only the process code is set. The digest comes straight back from
        // SecuritySDKServiceNormalImpl, with no callback.
        Variables.processName="11";
        return SecuritySDKServiceNormalImpl.getIntence(context).getHash(hashtype, data);
    }

    //返回SDK版本
    public String getVersion() {
        return ConstantPartOfURL.sdk_version;
    }

    //设置界面色调
    public ResultVo setToneVal(String colorTone,String defaultColorTone){
        ResultVo resultVo = new ResultVo();
        try {
            // Called only for validation. parseColor throws for text it cannot read, such as
            // "#12GG34", which lands in the catch with code -4 and leaves Variables.toneVal
            // unchanged. "#FF0000" is stored and returns code 0.
            Color.parseColor(colorTone);
            Variables.toneVal=colorTone;
            resultVo.setResultCode("0");
            resultVo.setResultDesc("成功");
        }catch (Exception e){
            resultVo.setResultCode("-4");
            resultVo.setResultDesc("色值字段不正确！");
        }
        return resultVo;
    }
}
