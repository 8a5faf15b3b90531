/*
 * Listener that CA tasks notify on start and with a SoapResult on completion.
 */
package com.telvivo.yzw.ca;

import com.telvivo.yzw.bean.SoapResult;

public interface CACallback {

    void onStart();

    void onCompleted(SoapResult result);
}
