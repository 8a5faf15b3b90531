/*
 * Key names for local SDK settings: log URL, key id and public key.
 */
package com.mirovel.sec.libciss.ciss.utils;

public class SDKLocalConfig {

    public static final String CONFIG_LOG_URL = "LogUrl";
    public static final String KEYID = "keyid";
    public static final String PUBLICKEY = "PublicKey";
}
