/*
 * Extends SharedPreKeyBase with one key, LAST_CONNECTION_INFO, named after itself.
 */
package com.mirovel.sec.libciss.ciss.utils;

import tech.mirovel.dove.util.SharedPreKeyBase;

public interface SharedPreKey extends SharedPreKeyBase {

    String LAST_CONNECTION_INFO = "LAST_CONNECTION_INFO";
}
