/*
 * Callback for a log server answer.
 */
package com.iflytek.mobileXCorebusiness.component.log.httputil;

public interface IResponseListener {
    void onResponse(ResponseData response);
}
