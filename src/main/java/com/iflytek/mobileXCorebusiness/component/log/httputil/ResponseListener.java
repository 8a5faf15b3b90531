/*
 * Base class for callbacks that is used as an anonymous class, as in IFlyAnalyticsManager.execute.
 */
package com.iflytek.mobileXCorebusiness.component.log.httputil;

public abstract class ResponseListener implements IResponseListener {
}
