/*
 * Defines the SDK's integer result codes and turns them into Chinese descriptions for display. A
 * private SparseArray is filled once by the static initializer when the class loads and is only
 * read after that, through getCodeDesc, which falls back to a fixed undefined-code text. Codes
 * fall into range groups: 0x65–0x7e, 0xc9, 0x12d–0x136 (texts say the server returned an error),
 * 0x191–0x194 (cap package steps), 0x1f5–0x1fa (parameter checks), then 900 and 999.
 */
package com.jalnovia.sec.cisss.sdk.constant;

import android.util.SparseArray;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 文件描述：定义常量类
 */
public class CissConst {
    /**
     * These three codes (307–309) belong with the 0x12d–0x136 group declared further down, so
     * declaration order does not follow code order.
     */
    public static final int GETCTPASSINFO_ERROR = 0x133;
    public static final int QUERYALLCTPASSID_ERROR = 0x134;
    public static final int QUERYMD5_ERROR = 0x135;
    /**
     * Zero is the success value, and every other code here is a failure or unknown state.
     */
    public static final int SUCCESS = 0x0;
    /**
     * BIND_FAILED (1) has no entry in resultMap, so getCodeDesc gives the fallback text for it.
     * The same holds for WRONG_PARAM_CERTYPE, WRONG_PARAM_CERLENGTH and DELETE_KEYPAIR_FAILED.
     */
    public static final int BIND_FAILED = 0x1;
    public static final int EMPTY_CERT = 0x66;
    public static final int NOT_APPLY = 0x67;
    public static final int EMPTY_KEY = 0x68;
    public static final int EMPTY_KEYENC = 0xc9;
    public static final int GETPARAM_ERROR = 0x12d;
    public static final int GETTOKEN_ERROR = 0x12e;
    public static final int QUERUSERINFO_ERROR = 0x12f;
    public static final int APPLYCERT_ERROR = 0x130;
    public static final int DOWNLOAD_ERROR = 0x131;
    public static final int QUERYMOBILE_ERROR = 0x132;
    /**
     * Codes 0x6c–0x7e (108–126) have no gaps, and all but 0x79, 0x7a and 0x7c have a description.
     */
    public static final int GETPARAMS_FAILED = 0x6c;
    public static final int GETTOKEN_FAILED = 0x6d;
    public static final int GETPHONENUMBER_FAILED = 0x6e;
    public static final int READ_KEYPAIR_FAILED = 0x6f;
    public static final int PHONE_CHEECK_FAILED = 0x70;
    public static final int PHONE_NEW_FAILED = 0x71;
    public static final int GET_UERINFO_FAILED = 0x72;
    public static final int GET_GENSIGN_FAILED = 0x73;
    public static final int GET_RSASIGN_FAILED = 0x74;
    public static final int APPLY_CERT_FAILED = 0x75;
    public static final int DOWNLOAD_CERT_FAILED = 0x76;
    public static final int READ_PUBLICKKEY_FAILED = 0x77;
    public static final int WRITE_CERT_FAILED = 0x78;
    public static final int WRONG_PARAM_CERTYPE = 0x79;
    public static final int WRONG_PARAM_CERLENGTH = 0x7a;
    public static final int EMPTY_PARAM_CISSAPPPID = 0x7b;
    public static final int DELETE_KEYPAIR_FAILED = 0x7c;
    public static final int READ_CERT_FAILED = 0x7d;
    public static final int DECRPTY_FAILED = 0x7e;
    /**
     * Codes 0x1f5–0x1fa (501–506) cover parameter checks. CERTYPE_ERROR and CERLENGTH_ERROR are
     * distinct from WRONG_PARAM_CERTYPE and WRONG_PARAM_CERLENGTH, and only the former pair has
     * descriptions.
     */
    public static final int PARAM_NULL_ERROR = 0x1f5;
    public static final int APPID_ERROR = 0x1f6;
    public static final int PERMISSION_DENIDE = 0x1f7;
    public static final int CERTYPE_ERROR = 0x1f8;
    public static final int CERLENGTH_ERROR = 0x1f9;
    public static final int EMPTYPHONE_ERROR = 0x1fa;
    /**
     * The cap package group runs 0x191–0x194 (401–404) but is declared out of order.
     * CAPUNKNOW_FAILED shares its description text with UNKNOWN, so the text alone does not
     * identify the code.
     */
    public static final int CAPUNKNOW_FAILED = 0x194;
    public static final int CAPDOWNLOAD_FAILED = 0x192;
    public static final int CAPINSTALL_FAILED = 0x191;
    public static final int CAPACTIVITY_FAILED = 0x193;
    /**
     * RUNTIME_ERR is 900 and UNKNOWN is 999, outside every other range.
     */
    public static final int RUNTIME_ERR = 0x384;
    public static final int NOT_INSTALL = 0x65;
    public static final int UPDATECTPASSINFO_ERROR = 0x136;
    public static final int UNKNOWN = 0x3e7;
    /**
     * Keyed by result code. An int-keyed SparseArray stores keys without boxing. Being private, it
     * is written only by the static initializer below, so it is read-only once the class has
     * loaded.
     */
    private static SparseArray<String> resultMap = new SparseArray();

    static {
        // Each code is put once here. A repeated key would keep only the last text, and the order
        // of puts does not affect lookups.
        resultMap.put(CissConst.SUCCESS, "成功");
        resultMap.put(CissConst.UNKNOWN, "未知错误");
        resultMap.put(CissConst.RUNTIME_ERR, "程序运行异常");
        resultMap.put(CissConst.APPID_ERROR, "appID不能为空");
        resultMap.put(CissConst.PERMISSION_DENIDE, "无操作权限");
        resultMap.put(CissConst.CERTYPE_ERROR, "证书类型错误");
        resultMap.put(CissConst.PARAM_NULL_ERROR, "参数为空");
        resultMap.put(CissConst.CERLENGTH_ERROR, "证书长度错误");
        resultMap.put(CissConst.NOT_INSTALL, "未安装插件");
        resultMap.put(CissConst.NOT_APPLY, "未申请证书");
        resultMap.put(CissConst.EMPTY_CERT, "证书为空");
        resultMap.put(CissConst.EMPTY_KEY, "签名密钥对为空");
        resultMap.put(CissConst.GETPARAMS_FAILED, "获取random失败");
        resultMap.put(CissConst.GETTOKEN_FAILED, "获取token失败");
        resultMap.put(CissConst.GETPHONENUMBER_FAILED, "手机号获取失败");
        resultMap.put(CissConst.READ_KEYPAIR_FAILED, "读取密钥对失败");
        resultMap.put(CissConst.PHONE_CHEECK_FAILED, "未开通业务");
        resultMap.put(CissConst.PHONE_NEW_FAILED, "未通过审核");
        resultMap.put(CissConst.GET_UERINFO_FAILED, "获取用户信息失败");
        resultMap.put(CissConst.GET_GENSIGN_FAILED, "获取签名密钥对失败");
        resultMap.put(CissConst.GET_RSASIGN_FAILED, "rsa签名失败");
        resultMap.put(CissConst.APPLY_CERT_FAILED, "申请证书失败");
        resultMap.put(CissConst.DOWNLOAD_CERT_FAILED, "下载证书失败");
        resultMap.put(CissConst.READ_PUBLICKKEY_FAILED, "读取公钥失败");
        resultMap.put(CissConst.WRITE_CERT_FAILED, "写卡失败");
        resultMap.put(CissConst.EMPTY_PARAM_CISSAPPPID, "传入cissappid为空");
        resultMap.put(CissConst.READ_CERT_FAILED, "读取证书失败");
        resultMap.put(CissConst.DECRPTY_FAILED, "解密失败");
        resultMap.put(CissConst.EMPTY_KEYENC, "数据库中没有加密密钥对名称");
        resultMap.put(CissConst.GETPARAM_ERROR, "获取参数失败，服务器返回错误");
        resultMap.put(CissConst.GETTOKEN_ERROR, "获取token失败，服务器返回出错");
        resultMap.put(CissConst.QUERUSERINFO_ERROR, "获取订单信息失败，服务器返回失败");
        resultMap.put(CissConst.APPLYCERT_ERROR, "申请证书失败，服务器返回失败");
        resultMap.put(CissConst.DOWNLOAD_ERROR, "下载证书失败，服务器返回失败");
        resultMap.put(CissConst.QUERYMOBILE_ERROR, "请求手机号错误,拂去其返回失败");
        resultMap.put(CissConst.GETCTPASSINFO_ERROR, "查询对应关系错误，服务器返回失败");
        resultMap.put(CissConst.CAPUNKNOW_FAILED, "未知错误");
        resultMap.put(CissConst.CAPDOWNLOAD_FAILED, "cap包下载失败");
        resultMap.put(CissConst.CAPINSTALL_FAILED, "cap包安装失败");
        resultMap.put(CissConst.CAPACTIVITY_FAILED, "cap包激活失败");
        resultMap.put(CissConst.EMPTYPHONE_ERROR, "手机号为空");
        resultMap.put(CissConst.QUERYALLCTPASSID_ERROR, "查询所有的ctpassid错误，服务器返回失败");
        resultMap.put(CissConst.QUERYMD5_ERROR, "查询权限系统错误，服务器返回出错");
        resultMap.put(CissConst.UPDATECTPASSINFO_ERROR, "服务器更新数据出错，服务器返回出错");
    }

    /**
     * Looks the code up in resultMap. For example, getCodeDesc(0x70) returns that code's stored
     * text. For a code with no entry, such as DELETE_KEYPAIR_FAILED (0x7c), get returns null, and
     * when the checker reports the text empty the fixed undefined-code text is returned instead.
     */
    public static String getCodeDesc(int resultCode) {
        String result = resultMap.get(resultCode);
        if (!ParamsEmptyChecker.isEmpty(result)) {
            return result;
        }
        return "未定义错误码";
    }
}
