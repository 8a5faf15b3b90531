package com.iflytek.mobileXCorebusiness.base.utils.security;

/**
 * One encrypted message as it travels: key (the message's own random part) and data (the cipher
 * text), both Base64.
 */
public class EncryptionVO {

    private String key;
    private String data;

    public EncryptionVO() {
    }

    public EncryptionVO(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
