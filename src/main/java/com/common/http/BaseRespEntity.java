/*
 * Common shape for a server result. It holds a numeric code that means failure (-1) until set, a
 * description and an optional payload, plus a helper that turns any result object into a message.
 */
package com.common.http;

public class BaseRespEntity {
    public static final int DEFAULT_RESULT_CODE = -1;

    public static final int SUCCESS = 0; // 正确，失败是其他值

    public int ResultCode = DEFAULT_RESULT_CODE;// 默认返回-1，代表失败
    public String ResultDesc;
    public Object object;

    public BaseRespEntity() {
    }

    public BaseRespEntity(int ResultCode, String ResultDesc) {
        this.ResultCode = ResultCode;
        this.ResultDesc = ResultDesc;
    }

    public BaseRespEntity(int resultCode, String resultDesc, Object object) {
        this.ResultCode = resultCode;
        this.ResultDesc = resultDesc;
        this.object = object;
    }

    /**
     * Gives the fixed failure text for null and the description for a BaseRespEntity. It gives ""
     * when that description is null or the object is of any other type.
     */
    public static String getResultDesc(Object o) {
        if (o == null) {
            return "请求失败";
        }
        if (o instanceof BaseRespEntity) {
            String s = ((BaseRespEntity) o).ResultDesc;
            if (s != null) {
                return s;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
