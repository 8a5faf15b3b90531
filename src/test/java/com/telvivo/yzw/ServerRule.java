package com.telvivo.yzw;

import com.android.volley.RequestQueue;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import yzwserver.YzwServer;

/**
 * Starts the server replacement on a free loopback port for each test and points ConstantsConfig
 * at it: {@code @Rule public ServerRule server = new ServerRule();}, then server.get().method(...)
 * or server.get().table(...); server.await(() -> done) runs the main looper until done.
 */
public class ServerRule extends ExternalResource {

    private YzwServer server;

    @Override
    protected void before() throws Throwable {
        server = YzwServer.start(0);
        ConstantsConfig.setServer(server.url());
    }

    /**
     * Drops the test's Volley requests still waiting for a reply: the app's queue outlives the test,
     * and it delivers on the main looper, which the next test reuses, so a late reply (or the
     * error of one cut off by the server stopping) would reach a screen of this test during the next.
     */
    @Override
    protected void after() {
        RequestQueue queue = YzwApplication.getInstance() == null ? null
                : ReflectionHelpers.<RequestQueue>getField(YzwApplication.getInstance(), "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
        server.stop();
    }

    public YzwServer get() {
        return server;
    }

    public void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer within 10 s");
        }
    }
}
