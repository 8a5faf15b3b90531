/*
 * Holds a result code, a message and a nested Result that carries one mobile string; every field
 * starts null until its setter runs.
 */
package com.telvivo.yzw.bean;

/**
 * CA卡信息查询的结果
 */
public class CaCardInfoEntity {
    private String resultCode;
    private String resultMsg;
    /**
     * Stays null unless setResult is called, so reading getResult().getMobile() needs a null check
     * first.
     */
    private Result result;

    /**
     * Static nested type, so a Result can be built without an enclosing CaCardInfoEntity instance.
     */
    public static class Result {
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
