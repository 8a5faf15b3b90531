/*
 * Holds a numeric result code, a description and an optional payload for a response. ResultCode
 * stays at DEFAULT_RESULT_CODE (-1) until it is set, and SUCCESS (0) is the code for success.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

/**
 * 基本的返回对象，包含返回码和返回信息
 */
public class BaseRespEntity {

    public static final int DEFAULT_RESULT_CODE = -1;

    public static final int SUCCESS = 0;

    public int ResultCode = DEFAULT_RESULT_CODE;

    public String ResultDesc;

    public Object object;

    public BaseRespEntity() {

    }

    /**
     * A null input gives a fixed failure text. A BaseRespEntity gives its ResultDesc when that is
     * non-null. Any other object, or a null ResultDesc, gives "".
     */
    public static String getResultDesc(Object object) {
        if(null == object) {
            return "请求失败";
        } else if (object instanceof BaseRespEntity) {
            BaseRespEntity baseRespEntity = (BaseRespEntity)object;
            if(null != baseRespEntity.ResultDesc) {
                return baseRespEntity.ResultDesc;
            }
        }
        return "";
    }

    public BaseRespEntity(int resultCode, String resultDesc) {
        this.ResultCode = resultCode;
        this.ResultDesc = resultDesc;
    }

    public BaseRespEntity(int resultCode, String resultDesc, Object obj) {
        this.ResultCode = resultCode;
        this.ResultDesc = resultDesc;
        this.object = obj;
    }
}
