package com.iflytek.mobileXCorebusiness.component.log.modle;

/**
 * A log record's common fields; eventtype 6 is kept on the device only.
 */
public class AnalyticsBaseDataBean {
    public int eventtype;
}
