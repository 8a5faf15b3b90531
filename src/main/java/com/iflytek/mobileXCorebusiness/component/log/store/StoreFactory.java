package com.iflytek.mobileXCorebusiness.component.log.store;

import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.component.log.LogConmponentConfig;

public class StoreFactory {
    private static IAnalyticsDataProcess store;

    /**
     * The store the configuration names, one for all callers. While it is being made, callers get a
     * log file store.
     */
    public static synchronized IAnalyticsDataProcess create() {
        if (store == null) {
            store = new StoreData2File();
            store = create(LogConmponentConfig.getWhitchStore());
        }
        return store;
    }

    /** 1: the server, any other: a log file. */
    public static IAnalyticsDataProcess create(int whitchStore) {
        return whitchStore == 1 ? new StoreDate2Server(IFlyAnalyticsManager.context) : new StoreData2File();
    }

    public static synchronized void reset() {
        store = null;
    }
}
