package com.telvivo.yzw;

import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.component.log.LogConmponentConfig;
import com.iflytek.mobileXCorebusiness.component.log.httputil.ServerApi;
import com.iflytek.mobileXCorebusiness.component.log.store.IAnalyticsDataProcess;
import com.iflytek.mobileXCorebusiness.component.log.store.StoreFactory;
import com.telvivo.yzw.common.ConstantsConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * mobileX's log component as a host app sets it up: its context, the log server (the server replacement's
 * gateway, encrypted) and the server store; two events recorded go up as S0008, and the server's record of
 * them is printed. Run: mvn -q test -Dtest=LogExample
 */
@RunWith(RobolectricTestRunner.class)
public class LogExample {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void recordTwoEvents() throws Exception {
        System.out.println("> the host sets the log component up: context, server " + ConstantsConfig.PROTAL_IP + ", the server store");
        IFlyAnalyticsManager.context = RuntimeEnvironment.getApplication();
        new ServerApi(ConstantsConfig.PROTAL_IP, true);
        LogConmponentConfig.setWhitchStore(1);
        IFlyAnalyticsManager.initLogConfig();
        IAnalyticsDataProcess store = StoreFactory.create();
        System.out.println("> the host records two events with " + store.getClass().getSimpleName());
        store.process("{\"eventtype\":1,\"page\":\"home\"}");
        store.process("{\"eventtype\":2,\"page\":\"meeting\",\"duration\":35}");
        server.await(() -> server.get().table("logs").size() == 2);
        System.out.println("server's record \"logs\": " + server.get().table("logs"));
    }
}
