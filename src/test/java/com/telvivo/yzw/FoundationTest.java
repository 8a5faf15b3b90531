/*
 * Drives the app's networking layers and its saved session under Robolectric against the server
 * that ServerRule provides. Volley goes through HttpUtil with a Handler, HttpRequest and
 * HttpRequestWithArgs take subclass callbacks, and OkHttpManager covers post, upload and download.
 * Each test first shapes the server by editing a table row or registering a method handler. It
 * then fires requests that answer asynchronously, collects the answers in maps or
 * AtomicReferences, and blocks in server.await until all have arrived before asserting. The last
 * test reads saved values back from a freshly created application object.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpRequest;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import yzwserver.YzwServer;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Gives each test its server; get() exposes the tables and the method registry, and await
     * blocks until the given condition is true.
     */
    @Rule
    public ServerRule server = new ServerRule();


    /**
     * Builds the one-entry argument map the version check Yzw042 takes; the tests pass "1.0" to
     * have an update flagged and "99.0" to have none.
     */
    private static Map<String, Object> version(String version) {
        Map<String, Object> args = new HashMap<>();
        args.put("version", version);
        return args;
    }

    @Test
    public void volleyPathGetsTheVersionCheckAndAnUnknownMethodAsError() throws Exception {
        YzwApplication app = YzwApplication.getInstance();
        final Map<Integer, SoapResult> replies = new HashMap<>();
        // Stores each reply under its msg.what; put returns null for a new key, so the callback
        // reports the message handled only the first time a given what arrives.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> replies.put(msg.what, (SoapResult) msg.obj) == null);
        // Editing the first appVersion row before the request makes the server offer version 999
        // with the update message "new".
        server.get().table("appVersion").get(0).put("version", "999");
        server.get().table("appVersion").get(0).put("updateMessage", "new");
        // The what values 39 and 40 tag the two replies so each can be picked out of the map.
        HttpUtil.request(app, "Yzw042", version("1.0"), handler, 39, SysCode.REQUEST_POST);
        // No handler exists for this method name, so the server answers with result code 0001 and
        // "no method Yzw9999".
        HttpUtil.request(app, "Yzw9999", new HashMap<>(), handler, 40, SysCode.REQUEST_POST);
        server.await(() -> replies.size() == 2);
        assertEquals("0000", replies.get(39).getResultCode());
        // isUpdate is itself JSON text inside the result string, so the reply is parsed twice to
        // reach updateMessage.
        assertEquals("new", JSONUtils.getString(JSONUtils.getString(replies.get(39).getResult(), "isUpdate", ""), "updateMessage", ""));
        assertEquals("0001", replies.get(40).getResultCode());
        assertEquals("no method Yzw9999", replies.get(40).getResultMsg());
    }

    @Test
    public void httpRequestPathsGiveTheParsedResultOrTheServersCode() throws Exception {
        YzwApplication app = YzwApplication.getInstance();
        // The handler throws Fail with code 1001 and a message built from the name argument, so
        // name "x" gives "wrong x".
        server.get().method("Yzw0001", call -> {
            throw new YzwServer.Fail("1001", "wrong " + call.str("name"));
        });
        final AtomicReference<JSONObject> success = new AtomicReference<>();
        final AtomicReference<String> failure = new AtomicReference<>();
        // Nothing is called on the object after construction, so building it is what sends the
        // request.
        new HttpRequestWithArgs<JSONObject>(app, "Yzw042", version("99.0")) {
            @Override
            protected void onSuccess(JSONObject data) {
                success.set(data);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", "x");
        new HttpRequest<JSONObject>(app, "Yzw0001", params) {
            @Override
            protected void onSuccess(JSONObject data) {
            }

            // Receives the server's code and message, joined here as "1001 wrong x".
            @Override
            protected void onFailureWithCode(String data, String msg, String errorCode) {
                failure.set(errorCode + " " + msg);
            }
        };
        server.await(() -> success.get() != null && failure.get() != null);
        assertEquals("0", success.get().getJSONObject("isUpdate").getString("updateFlag"));
        assertEquals("1001 wrong x", failure.get());
    }

    @Test
    public void okHttpPathPostsUploadsAndDownloads() throws Exception {
        // doPost takes an Activity, so a bare one is built and created.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final AtomicReference<JSONObject> reply = new AtomicReference<>();
        final AtomicReference<JSONObject> uploaded = new AtomicReference<>();
        OkHttpManager.getInstace().doPost(activity, "Yzw042", version("1.0"), true, new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                reply.set(data);
            }
        });
        // Writes the five bytes of "hello" into a cache file to upload.
        File file = new File(activity.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes("UTF-8"));
        }
        // The upload reply carries the stored name without its extension ("note.txt" gives "note")
        // and an attachmentId used for the download below.
        OkHttpManager.getInstace().upLoadFile(ConstantsConfig.FILE_UPLOAD, file.getPath(), "u1", new AppCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                uploaded.set(data);
            }
        });
        server.await(() -> reply.get() != null && uploaded.get() != null);
        assertEquals("1", reply.get().getJSONObject("isUpdate").getString("updateFlag"));
        assertEquals("note", uploaded.get().getString("originalfilename"));
        // The download address is formed from the attachmentId just returned, with token "t" and
        // fileToken "f".
        String url = String.format(ConstantsConfig.getServerAddress("/file/nonMsServer/downloadFile?token=%s&fileToken=%s&fileId=%s"),
                "t", "f", uploaded.get().getString("attachmentId"));
        // A synchronous call on the same OkHttp client must return exactly the uploaded text.
        assertEquals("hello", OkHttpManager.getInstace().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    @Test
    public void sessionValuesSurviveARestart() {
        YzwApplication app = YzwApplication.getInstance();
        app.saveUserId("u1");
        app.saveName("Zhang");
        app.saveBackgroudTime("10");
        YzwApplication restarted = new YzwApplication();
        // attachBaseContext is protected, so it is called through reflection; the new instance
        // gets the same base context, and with it the same stored preferences.
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        // onCreate loads the saved session into the new instance.
        restarted.onCreate();
        assertEquals("u1", restarted.getUserId_2());
        assertEquals("Zhang", restarted.getName());
        // A value never saved reads back as an empty string.
        assertEquals("", restarted.getDeptId());
        // The saved lock time "10" is in minutes and is read back in milliseconds: 10 × 60000 =
        // 600000.
        assertEquals(600000, restarted.getSetBackTime());
    }
}
