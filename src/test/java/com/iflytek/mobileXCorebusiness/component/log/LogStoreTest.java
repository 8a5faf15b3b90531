/*
 * Tests that the store chosen by configuration value 1 uploads analytics records to the server's
 * logs table. Records whose upload the server does not accept land in a file under a folder named
 * after the app's package in external storage, and so does the eventtype 6 record. Each test first
 * sets the static context, then builds ServerApi with the log address, then sets the store choice
 * and calls initLogConfig, and only then asks StoreFactory for a store; the tests keep this order.
 */
package com.iflytek.mobileXCorebusiness.component.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.iflytek.mobileXCorebusiness.component.log.httputil.ServerApi;
import com.iflytek.mobileXCorebusiness.component.log.store.IAnalyticsDataProcess;
import com.iflytek.mobileXCorebusiness.component.log.store.StoreFactory;
import com.telvivo.yzw.ServerRule;
import com.telvivo.yzw.common.ConstantsConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LogStoreTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void serverStoreUploadsRecordsAndKeepsDeviceOnlyOnesInTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: its context, the log server's address and the store the configuration names
        IFlyAnalyticsManager.context = app;
        new ServerApi(ConstantsConfig.PROTAL_IP, true);
        LogConmponentConfig.setWhitchStore(1);
        IFlyAnalyticsManager.initLogConfig();
        IAnalyticsDataProcess store = StoreFactory.create();
        store.process("{\"eventtype\":1,\"page\":\"home\"}");
        store.process("{\"eventtype\":6,\"page\":\"local\"}");
        // Waiting for exactly one row also checks that the eventtype 6 record never reached the
        // table.
        server.await(() -> server.get().table("logs").size() == 1);
        assertEquals("home", server.get().table("logs").get(0).getString("page"));
        // the server answers in turn: once this upload's answer is in, so is the one of the record above
        AtomicReference<String> status = new AtomicReference<>();
        // This second upload is a barrier: the server answers in order, so once its status is set
        // the earlier records have been handled and the file below is complete.
        ServerApi.uploadData("[{\"eventtype\":2}]", response -> status.set(response.getStatus()));
        server.await(() -> status.get() != null);
        // "1" is the status the server returns for an accepted upload.
        assertEquals("1", status.get());
        // files[0] relies on the folder holding exactly one file.
        File[] files = new File(Environment.getExternalStorageDirectory(), app.getPackageName()).listFiles();
        assertEquals("{\"eventtype\":6,\"page\":\"local\"}", new String(Files.readAllBytes(files[0].toPath())));
    }

    @Test
    public void recordTheServerDoesNotTakeGoesToTheFile() throws Exception {
        // The server has no route for this path, so the upload fails.
        recordUploadedToGoesToTheFile("/no-log-service");
    }

    @Test
    public void recordWhoseAnswerHasNoDataGoesToTheFile() throws Exception {
        // This route answers 200 with an empty JSON object, so the upload is not a success even
        // though the HTTP call is.
        server.get().route("/empty-answer", exchange -> {
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        recordUploadedToGoesToTheFile("/empty-answer");
    }

    /** A record uploaded to the server's path whose answer is no success lands in the log file. */
    private void recordUploadedToGoesToTheFile(String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IFlyAnalyticsManager.context = app;
        new ServerApi(server.get().url() + path, true);
        LogConmponentConfig.setWhitchStore(1);
        IFlyAnalyticsManager.initLogConfig();
        StoreFactory.create().process("{\"eventtype\":1,\"page\":\"home\"}");
        File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
        // The file is written after the failed upload comes back, so the wait needs the folder,
        // exactly one file and a non-empty length before the content is read.
        server.await(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0);
        assertEquals("{\"eventtype\":1,\"page\":\"home\"}", new String(Files.readAllBytes(dir.listFiles()[0].toPath())));
    }
}
