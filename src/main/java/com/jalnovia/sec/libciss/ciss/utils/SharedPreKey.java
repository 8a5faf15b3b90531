package com.jalnovia.sec.libciss.ciss.utils;

/**
 * SharedPreferences的标示
 */
public interface SharedPreKey {

    /**
     * 前面一次成功连接的情况
     */
    public final static String LAST_CONNECTION_INFO = "LAST_CONNECTION_INFO";

}
