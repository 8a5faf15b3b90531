/*
 * Holds an app ID and its key, both strings, with plain getters and setters.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class QueryAllCtpassidsCode {

    private String CtpassAppId;
    private String CtpassKey;

    public String getCtpassAppId() {
        return CtpassAppId;
    }

    public void setCtpassAppId(String CtpassAppId) {
        this.CtpassAppId = CtpassAppId;
    }

    public String getCtpassKey() {
        return CtpassKey;
    }

    public void setCtpassKey(String CtpassKey) {
        this.CtpassKey = CtpassKey;
    }
}
