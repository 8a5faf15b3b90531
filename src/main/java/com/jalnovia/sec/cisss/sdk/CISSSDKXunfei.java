/*
 * Extends the SDK interface with PIN reset and phone-number lookup, both of which report progress
 * through a listener.
 */
package com.jalnovia.sec.cisss.sdk;

public interface CISSSDKXunfei extends CISSSDK {
    /**
     * 用户重置pin
     *
     * @param listener 进度监听
     */
    boolean resetPin(CISSProgressListener listener) throws Exception;

    String getPhoneNumberXunFei(CISSProgressListener progressListener) throws Exception;
}
