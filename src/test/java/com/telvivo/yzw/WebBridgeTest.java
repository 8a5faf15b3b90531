/*
 * Drives the app's web containers under Robolectric the way their pages would. Each test reaches a
 * screen as a user does (home list tap, launcher event, footer popup), calls the page-facing
 * bridge with the arguments a page script sends, and waits for the JavaScript the app evaluates
 * back into the WebView. A ServerRule backend holds tables (tokens, users, files, messages,
 * htmlBundles, apps) that assertions read to compare with what the app stored or sent. main()
 * seeds the logged-in profile before each MainActivity is built, launch() and open() follow
 * started intents into the next screen, and page() and ds() turn asynchronous callbacks into
 * return values.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.utils.DefaultPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The web containers' bridges, called as their pages call them, from where the program opens them. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * JUnit applies this rule around each test on a fresh instance, so each test gets its own
     * server data; server.get() reads its tables and server.await blocks until a condition made
     * true by background work holds.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The helpers below use this one application object to seed the profile and, in the
     * complete_click check, to read the saved user id back.
     */
    private final YzwApplication app = YzwApplication.getInstance();

    private MainActivity main() {
        // Each call saves the same values, so calling main() twice in one test leaves the profile
        // unchanged and only builds a new MainActivity.
        app.saveUserId("u1");
        app.saveName("张明");
        app.saveMobilePhone("13800000001");
        app.saveDeptId("d1");
        app.saveDeptName("办公室");
        app.saveIsCAUser("0");
        app.saveGestureYindao("1");
        // setup() takes the activity through create, start, resume and visible, so its view tree
        // exists for findViewById; the intent action is what MainActivity receives as its starting
        // intent.
        return Robolectric.buildActivity(MainActivity.class, new Intent("show_fingerprint")).setup().get();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // RecyclerView creates item views only in a layout pass; forcing one at a fixed 1080 by
        // 1920 frame lets getChildCount() grow once the list's data has arrived.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Waits for the page's callback: the script the app runs in web next that starts with call. */
    private String page(WebView web, String call) throws Exception {
        String[] js = new String[1];
        // The one-cell array lets the lambda keep the exact script it checked, so that script is
        // returned rather than a later read. Only the last evaluated script is seen, so if another
        // script is evaluated after the wanted one before a check, the wait goes on.
        server.await(() -> (js[0] = shadowOf(web).getLastEvaluatedJavascript()) != null && js[0].startsWith(call));
        return js[0];
    }

    /** Opens a module through the launcher as a tap does (a tap within 2 s of the last one is dropped). */
    private <T extends Activity> T launch(Activity from, String eventId, String name, String type, Class<T> screen) throws Exception {
        // Setting mLastClickTime to 0 makes the previous tap look long past, so a second launch in
        // one test is not taken as a repeat tap.
        ReflectionHelpers.setField(com.telvivo.yzw.utils.jumputil.JumpHelper.getInstance(), "mLastClickTime", 0L);
        com.telvivo.yzw.utils.jumputil.JumpHelper.getInstance().checkAndJump(from, eventId, name, "", type);
        // The screen can be started after background work, so this waits for a started intent
        // instead of reading one at once.
        server.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peek only looked at, so later checks on
        // from see only newer starts.
        return open(screen, shadowOf(from).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails before building anything when the app routed to another screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent the app sent, so extras such as jumpUrl,
        // maxChoose or group_info reach it unchanged.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the first supervision item of the home page in its web page. */
    private CommonHtml2Activity openDucha() throws Exception {
        MainActivity main = main();
        androidx.recyclerview.widget.RecyclerView ducha = main.findViewById(R.id.ducha_recyclerview);
        // The list is filled from the server, so each round lays the screen out again until the
        // first item view exists.
        server.await(() -> {
            layout(main);
            return ducha.getChildCount() > 0;
        });
        // In this server data the first item is dc1, as the URL check in
        // browserBridgeServesThePage shows.
        ducha.getChildAt(0).performClick();
        server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CommonHtml2Activity html = open(CommonHtml2Activity.class, shadowOf(main).getNextStartedActivity());
        return html;
    }

    @Test
    public void browserBridgeServesThePage() throws Exception {
        CommonHtml2Activity html = openDucha();
        // exec takes the component, the kind of call, the page callback name and a JSON array
        // whose first entry names the request, as seen in the calls below.
        com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore web = ReflectionHelpers.getField(html, "webView");
        // The loaded URL carries the item id and the first token the server issued.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("ducha/detail?id=dc1&token=" + server.get().table("tokens").get(0).getString("token")));

        web.exec("BaseComponents", "data", "onUser", "[\"init_request\"]");
        // init_request answers onUser('1', {...}) with the saved profile, so the name seeded in
        // main() must appear in it.
        assertTrue(page(web, "onUser('1',").contains("\"name\":\"张明\""));
        web.exec("BaseComponents", "data", "onToken", "[\"getToken\"]");
        String token = page(web, "onToken('1','");
        // getToken asks for a new token: the answer is the second row of tokens, not the one in
        // the page URL.
        assertEquals("onToken('1','" + server.get().table("tokens").get(1).getString("token") + "')", token);
        // api_request passes the JSON body and the Yzw070 code to the server; the answer for user
        // u2 comes back through onApi.
        web.exec("BaseComponents", "data", "onApi", "[\"api_request\",\"{\\\"userId\\\":\\\"u2\\\"}\",\"Yzw070\"]");
        assertTrue(page(web, "onApi('1',").contains("李华"));

        // The grant stays for the rest of the test and covers both the picture and file pickers
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // select_pic with 2 starts a picker activity; its result is fed back below as a file URI.
        web.exec("BaseComponents", "appClick", "onPic", "[\"select_pic\",2]");
        File pic = new File(html.getFilesDir(), "a.jpg");
        // A real file is written because the answer to the page is the path taken from the
        // returned URI.
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        shadowOf(html).receiveResult(shadowOf(html).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        // onPic('1',[...]) lists one path per picture returned; one picture gives a one-element
        // array.
        page(web, "onPic('1',[\"" + pic.getPath() + "\"])");
        web.exec("BaseComponents", "appClick", "onFile", "[\"select_file\",\"{\\\"maxLength\\\":\\\"2\\\"}\"]");
        // Idling the main looper lets the attachChoose dialog fragment commit before it is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) html.getSupportFragmentManager().findFragmentByTag("attachChoose")).getDialog().findViewById(R.id.attach_choose_local).performClick();
        Intent choose = shadowOf(html).getNextStartedActivity();
        // The page's maxLength, sent as the string "2", arrives as the int maxChoose limit of the
        // chooser.
        assertEquals(2, choose.getIntExtra("maxChoose", 0));
        // The chooser returns its picks as a JSON array of name and path in the value extra.
        shadowOf(html).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("value", "[{\"name\":\"a.jpg\",\"path\":\"" + pic.getPath() + "\"}]"));
        String uploaded = page(web, "onFile('2',");
        // The file is uploaded before onFile runs; the attachmentId the server gave the file named
        // a must appear in the callback's script.
        assertTrue(uploaded.contains(server.get().find("files", "originalfilename", "a").getString("attachmentId")));

        web.exec("BaseComponents", "data", "onComment", "[\"query_CommentInfo\",\"{\\\"url\\\":\\\"ducha/detail?id=dc1\\\"}\"]");
        // In this server data the comment query for the page URL answers onComment(1).
        page(web, "onComment(1)");
        web.exec("BaseComponents", "appClick", "", "[\"submit_comment\",\"[{\\\"userId\\\":\\\"u2\\\",\\\"userName\\\":\\\"李华\\\",\\\"departmentId\\\":\\\"d2\\\"}]\"]");
        // submit_comment writes a message row and a recent group in the background, so the wait
        // covers both before the message is read.
        server.await(() -> server.get().find("messages", "content", "ducha/detail?id=dc1") != null && !server.get().table("recentGroups").isEmpty());
        // The message row is found by its content, the page URL, and must be addressed to u2.
        assertEquals("u2", server.get().find("messages", "content", "ducha/detail?id=dc1").getString("userId"));

        web.exec("BaseComponents", "appClick", "", "[\"jump_commonWeb\",\"notice/detail\",\"{\\\"id\\\":\\\"n1\\\"}\"]");
        // jump_commonWeb starts CommonJumpHtmlActivity at once, with no wait, and puts the page
        // path in jumpUrl.
        Intent notice = shadowOf(html).getNextStartedActivity();
        assertEquals(CommonJumpHtmlActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("notice/detail", notice.getStringExtra("jumpUrl"));
        web.exec("BaseComponents", "appClick", "", "[\"start_chat\",\"{\\\"conversationType\\\":\\\"1\\\",\\\"userId\\\":\\\"u2\\\",\\\"userName\\\":\\\"李华\\\"}\"]");
        // start_chat starts a conversation screen whose data URI names the other user's id.
        assertTrue(shadowOf(html).getNextStartedActivity().getDataString().contains("u2"));
    }

    @Test
    public void aPageThatFailedToLoadShowsAgainAfterRefresh() throws Exception {
        CommonHtml2Activity html = openDucha();
        WebView web = ReflectionHelpers.getField(html, "webView");
        // onReceivedError is called directly as the WebView does on a host lookup failure, for the
        // URL that was loaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        // The failure shows the ll_jiazai panel.
        assertEquals(View.VISIBLE, html.findViewById(R.id.ll_jiazai).getVisibility());
        // Refresh swaps back: the web view shows again and the panel is hidden.
        html.findViewById(R.id.refresh).performClick();
        assertEquals(View.VISIBLE, html.findViewById(R.id.common_webview).getVisibility());
        assertEquals(View.GONE, html.findViewById(R.id.ll_jiazai).getVisibility());
    }

    @Test
    public void modulePageBridgeHandsOverDataAndResults() throws Exception {
        MainActivity main = main();
        ((android.widget.RadioButton) main.findViewById(R.id.foot_bar_ding)).setChecked(true);
        main.findViewById(R.id.right_function_image_2).performClick();
        ((android.widget.PopupWindow) ReflectionHelpers.getField(main, "messagePopupWindow")).getContentView().findViewById(R.id.tv_allread).performClick();
        // The same route intent is reused to open three separate pages below, each from the same
        // extras.
        Intent route = shadowOf(main).getNextStartedActivity();
        CommonJumpHtmlActivity page = open(CommonJumpHtmlActivity.class, route);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/structure"));
        page.webView.exec("CommonJumpComponents", "data", "onData", "[\"getComJumpData\"]");
        // getComJumpData hands the page a data object through onData('1',{...}); here it holds
        // limit as the string "99".
        assertTrue(page(page.webView, "onData('1',{").contains("\"limit\":\"99\""));
        page.webView.exec("CommonJumpComponents", "appClick", "", "[\"submit\",\"[{\\\"userId\\\":\\\"u2\\\",\\\"userName\\\":\\\"李华\\\"}]\"]");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(com.telvivo.yzw.ui.activity.rongyun_im.CreateGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // submit starts CreateGroupChatActivity with the chosen people in group_info and finishes
        // the page in the same call.
        assertTrue(chat.getStringExtra("group_info").contains("u2") && page.isFinishing());

        page = open(CommonJumpHtmlActivity.class, route);
        page.webView.exec("CommonJumpComponents", "appClick", "", "[\"jump_login\"]");
        // jump_login finishes the page and starts LoginActivity.
        assertTrue(page.isFinishing());
        assertEquals(com.telvivo.yzw.ui.activity.login_register.LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page = open(CommonJumpHtmlActivity.class, route);
        page.webView.exec("CommonJumpComponents", "appClick", "", "[\"complete_click\"]");
        // complete_click logs out in the background; the wait ends when the saved user id is empty
        // and main has recorded a started activity.
        server.await(() -> "".equals(app.getUserId_2()) && shadowOf(main).peekNextStartedActivity() != null);
        // The server then marks u1 with online "0".
        assertEquals("0", server.get().find("users", "userId", "u1").getString("online"));
        assertEquals(com.telvivo.yzw.ui.activity.login_register.LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerH5BundleIsCheckedUnzippedAndPagesLoadFromIt() throws Exception {
        main();
        // Building MainActivity starts the H5 bundle check; the wait ends when KEY_LOCAL_HTML_INFO
        // names version 1.12.0.
        server.await(() -> DefaultPreference.getString(app, "KEY_LOCAL_HTML_INFO").contains("1.12.0"));
        // The saved JSON's url is the unpacked folder; the next line reads dist/index.html from it
        // to show the zip was extracted.
        String dir = com.alibaba.fastjson.JSON.parseObject(DefaultPreference.getString(app, "KEY_LOCAL_HTML_INFO")).getString("url");
        assertEquals("<html><body>H5 1.12.0</body></html>", new String(Files.readAllBytes(new File(dir, "dist/index.html").toPath()), "UTF-8"));
        // A new MainActivity is built here, so the tap comes from a fresh home screen.
        com.telvivo.yzw.ui.activity.DuchadubanActivity ducha = launch(main(), "zw_02_286", "督查督办", "1", com.telvivo.yzw.ui.activity.DuchadubanActivity.class);
        assertEquals("file://" + dir + "/dist/index.html#/duchaduban/list", shadowOf(ducha.webView).getLastLoadedUrl());

        // The assertions below expect this 1.13.0 entry to be rejected by the check on its
        // fileMD5: 1.12.0 stays and no dist-1.13.0 folder appears.
        server.get().table("htmlBundles").add(new com.alibaba.fastjson.JSONObject().fluentPut("version", "1.13.0")
                .fluentPut("index", "<html>H5 1.13.0</html>").fluentPut("fileMD5", "0123456789abcdef0123456789abcdef"));
        // A second MainActivity repeats the check and downloads the newer zip beside the current
        // folder.
        main();
        File zip = new File(new File(dir).getParentFile(), "dist-1.13.0.zip");
        server.await(zip::exists);
        java.util.concurrent.CountDownLatch checked = new java.util.concurrent.CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this countdown has run, any
        // task queued there earlier has finished.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(checked::countDown);
        server.await(() -> checked.getCount() == 0);
        // Idling the main looper delivers anything that finished work posted back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(DefaultPreference.getString(app, "KEY_LOCAL_HTML_INFO").contains("1.12.0") && new File(dir, "dist/index.html").exists());
        assertTrue(!new File(new File(dir).getParentFile(), "dist-1.13.0").exists());
    }

    /** A page's call through the DSBridge object, made on the bridge thread as a browser makes it. */
    private String ds(wendu.dsbridge.DWebView web, String method, String arg) throws Exception {
        // web.call runs on a separate looper thread, not the test thread; the FutureTask carries
        // the return value, and get() rethrows anything the call threw.
        android.os.HandlerThread bridge = new android.os.HandlerThread("JavaBridge");
        bridge.start();
        java.util.concurrent.FutureTask<String> call = new java.util.concurrent.FutureTask<>(() -> web.call(method, arg));
        new android.os.Handler(bridge.getLooper()).post(call);
        server.await(call::isDone);
        return call.get();
    }

    @Test
    public void thirdPartyBridgeServesThePage() throws Exception {
        // Adds the zbkb entry to the server's app list before MainActivity is built, so the home
        // screen knows it when launch() taps it.
        server.get().table("apps").add(com.alibaba.fastjson.JSON.parseObject("{eventId:'zbkb',iconId:'i50',name:'政务服务指标看板',icon:'',type:'1',isFix:'0',group:'第三方应用',home:'0',levs:''}"));
        com.telvivo.yzw.common.ThirdAppX5WebActivity third = launch(main(), "zbkb", "政务服务指标看板", "3", com.telvivo.yzw.common.ThirdAppX5WebActivity.class);
        wendu.dsbridge.DWebView web = ReflectionHelpers.getField(third, "webView");
        ds(web, "callPhone", "{\"data\":\"13800000002\"}");
        // callPhone with the number in data starts a tel: intent.
        assertEquals("tel:13800000002", shadowOf(third).getNextStartedActivity().getDataString());
        // _dscbstub names the window function for the answer, so getToken answers later through
        // window.onToken(...) with the first token issued.
        ds(web, "getToken", "{\"_dscbstub\":\"onToken\"}");
        server.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("window.onToken("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(server.get().table("tokens").get(0).getString("token")));
        ds(web, "ijx.putCacheData", "{\"data\":[\"plan\",\"2026\"]}");
        // putCacheData stores a key and value; getCacheData returns the value synchronously inside
        // a {code:0,data} object.
        assertEquals("{\"code\":0,\"data\":\"2026\"}", ds(web, "ijx.getCacheData", "{\"data\":\"plan\"}"));

        ds(web, "ijx.scan", "{}");
        Intent scan = shadowOf(third).getNextStartedActivity();
        Activity scanner = open(com.telvivo.yzw.utils.zxinglibrary.HmsScanKitActivity.class, scan);
        // The code field and its button sit two levels down in the rim view: first child of its
        // first child.
        android.view.ViewGroup box = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) scanner.findViewById(R.id.rim)).getChildAt(0)).getChildAt(0);
        ((android.widget.EditText) box.getChildAt(0)).setText("ZW-2026-001");
        box.getChildAt(1).performClick();
        // The scanner's own result code and intent are handed back to the third-party screen as if
        // the scanner had finished.
        shadowOf(third).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("scanResult") && shadowOf(web).getLastEvaluatedJavascript().contains("ZW-2026-001"));

        // putFile stores the bytes on the server and gives the fileUrl used by the next three
        // calls.
        String url = server.get().putFile("report.pdf", "%PDF-1.4 report".getBytes("UTF-8")).getString("fileUrl");
        ds(web, "ijx.downloadFile", "{\"data\":[\"" + url + "\",\"report.pdf\"]}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // downloadFile saves under IJX_ATTACH_PATH with the given name, confirms with a toast, and
        // the next line checks the bytes arrived intact.
        assertEquals("文件下载完成,路径:/yzw/ijx", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(new File(com.telvivo.yzw.common.ConstantsConfig.IJX_ATTACH_PATH, "report.pdf").toPath()), "UTF-8"));
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package of this name is installed so ijx.share can target it.
        shadowOf(third.getPackageManager()).installPackage(wechat);
        // FileProvider keeps the folders of the first test that asked it (each test has its own)
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        ds(web, "ijx.share", "{\"data\":[\"" + url + "\",\"report.pdf\"]}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The started intent carries the share intent in EXTRA_INTENT, which is checked for its
        // package and stream.
        Intent share = shadowOf(third).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("report.pdf"));
        ds(web, "openPdf", "{\"data\":\"" + url + "\"}");
        // openPdf saves to OFFICE_PATH under the URL's last path segment; the wait ends once that
        // file has bytes.
        server.await(() -> new File(com.telvivo.yzw.common.ConstantsConfig.OFFICE_PATH + url.substring(url.lastIndexOf('/') + 1)).length() > 0);
        ds(web, "closePage", "{}");
        // closePage finishes the third-party screen.
        assertTrue(third.isFinishing());
    }

    @Test
    public void collaborationPageUploadsPicturesToTheAddressItGives() throws Exception {
        MainActivity main = main();
        com.telvivo.yzw.collaboration.CollaborationActivity xt = launch(main, "third_xtzx_286", "协同系统", "3", com.telvivo.yzw.collaboration.CollaborationActivity.class);
        // The collaboration page is served from the test server's static path.
        assertEquals(server.get().url() + "/static/xtzx/index.html", shadowOf(xt.webView).getLastLoadedUrl());
        // The object registered as getShareData is called directly, as page script calls a
        // JavascriptInterface.
        com.telvivo.yzw.collaboration.CollaborationInterface page = (com.telvivo.yzw.collaboration.CollaborationInterface) shadowOf(xt.webView).getJavascriptInterface("getShareData");
        page.showToast("已保存");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已保存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // The page gives its own upload address, a maxImage limit and the name of the function to
        // call with the results.
        page.showImageChooseView("{\"serverAddress\":\"" + server.get().url() + "/file/upload/xt\",\"maxImage\":\"3\",\"callback\":\"onUploaded\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) xt.getSupportFragmentManager().findFragmentByTag("attachChoose")).getDialog().findViewById(R.id.attach_choose_local).performClick();
        Intent choose = shadowOf(xt).getNextStartedActivity();
        // maxImage becomes maxChoose, and the chooser is limited to pictures.
        assertTrue(choose.getBooleanExtra("justPictures", false) && choose.getIntExtra("maxChoose", 0) == 3);
        File pic = new File(xt.getFilesDir(), "site.jpg");
        Files.write(pic.toPath(), new byte[]{9, 8, 7});
        shadowOf(xt).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("value", "[{\"name\":\"site.jpg\",\"path\":\"" + pic.getPath() + "\"}]"));
        // onUploaded([...]) gets the server's answer per upload; the attachmentId of site shows it
        // went to the address the page gave.
        assertTrue(page(xt.webView, "onUploaded([").contains(server.get().find("files", "originalfilename", "site").getString("attachmentId")));

        page.goBackRootVC();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // goBackRootVC starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(xt).getNextStartedActivity().getComponent().getClassName());
        page.closeView("");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // closeView finishes the collaboration screen.
        assertTrue(xt.isFinishing());
    }

    /** A server at a page's upload address: answers each file as accepted(name), but cuts the connection off for the file named cut and refuses the one named refused. */
    private static com.sun.net.httpserver.HttpServer cutting(String cut, String refused) throws Exception {
        // Port 0 lets the system pick a free port, read later through getAddress().getPort().
        com.sun.net.httpserver.HttpServer up = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        up.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // The name is cut from the multipart body between filename=" and the next quote before
            // CRLF; a part headed filename="b.jpg" followed by CRLF gives b.jpg. Only the first
            // filename in a body is read.
            String name = body.substring(body.indexOf("filename=\"") + 10, body.indexOf("\"\r\n", body.indexOf("filename=\"")));
            byte[] reply = (name.equals(refused) ? "{\"error\":\"refused\"}" : accepted(name)).getBytes("UTF-8");
            // For the cut file no headers are sent before close, so the client sees the connection
            // end with no response.
            if (!name.equals(cut)) {
                // The refused file gets status 500 with an error body; any other file gets 200
                // with accepted(name).
                exchange.sendResponseHeaders(name.equals(refused) ? 500 : 200, reply.length);
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        up.start();
        return up;
    }

    /** The answer of cutting(...) to a file it accepts: a result naming the file, in the form of the upload server's answer. */
    private static String accepted(String name) {
        // The result value is itself a JSON string, so accepted("a.jpg") encodes as a result key
        // whose value is the escaped text of an object holding originalfilename a.jpg.
        return new com.alibaba.fastjson.JSONObject().fluentPut("result", "{\"originalfilename\":\"" + name + "\"}").toJSONString();
    }

    /** Writes the pictures a.jpg to d.jpg into dir; gives them as the file chooser does, as name and path. */
    private static com.alibaba.fastjson.JSONArray chosen(File dir) throws Exception {
        com.alibaba.fastjson.JSONArray chosen = new com.alibaba.fastjson.JSONArray();
        // Chosen in the order a, b, c, d; the content is the same three bytes for each, since only
        // the names decide what cutting() does.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{9, 8, 7});
            chosen.add(new com.alibaba.fastjson.JSONObject().fluentPut("name", name).fluentPut("path", new File(dir, name).getPath()));
        }
        return chosen;
    }

    /** Opens the collaboration page, which asks for pictures to upload to up. */
    private com.telvivo.yzw.collaboration.CollaborationActivity collaborationUploadingTo(com.sun.net.httpserver.HttpServer up) throws Exception {
        com.telvivo.yzw.collaboration.CollaborationActivity xt = launch(main(), "third_xtzx_286", "协同系统", "3", com.telvivo.yzw.collaboration.CollaborationActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ((com.telvivo.yzw.collaboration.CollaborationInterface) shadowOf(xt.webView).getJavascriptInterface("getShareData"))
                .showImageChooseView("{\"serverAddress\":\"http://127.0.0.1:" + up.getAddress().getPort() + "/xt\",\"callback\":\"onUploaded\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return xt;
    }

    @Test
    public void collaborationPageGetsTheOtherPicturesWhenOnesUploadIsCutOffOrRefused() throws Exception {
        // b.jpg is cut and c.jpg refused, leaving a and d.
        com.sun.net.httpserver.HttpServer up = cutting("b.jpg", "c.jpg");
        try {
            com.telvivo.yzw.collaboration.CollaborationActivity xt = collaborationUploadingTo(up);
            ((androidx.fragment.app.DialogFragment) xt.getSupportFragmentManager().findFragmentByTag("attachChoose")).getDialog().findViewById(R.id.attach_choose_local).performClick();
            shadowOf(xt).receiveResult(shadowOf(xt).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("value", chosen(xt.getFilesDir()).toJSONString()));
            // The callback gets the raw server answers of the two accepted files as a JSON array
            // of strings, in the order chosen.
            assertEquals("onUploaded(" + com.alibaba.fastjson.JSON.toJSONString(java.util.Arrays.asList(accepted("a.jpg"), accepted("d.jpg"))) + ")", page(xt.webView, "onUploaded(["));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            up.stop(0);
        }
    }

    @Test
    public void pageGetsTheOtherFilesWhenOnesUploadIsCutOffOrRefused() throws Exception {
        com.sun.net.httpserver.HttpServer up = cutting("b.jpg", "c.jpg");
        try {
            CommonHtml2Activity html = openDucha();
            com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore web = ReflectionHelpers.getField(html, "webView");
            // FILE_UPLOAD is a static field, set after the page opens and before select_file, so
            // this page's uploads go to the cutting server.
            com.telvivo.yzw.common.ConstantsConfig.FILE_UPLOAD = "http://127.0.0.1:" + up.getAddress().getPort() + "/file/upload";
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
            web.exec("BaseComponents", "appClick", "onFile", "[\"select_file\",\"{\\\"maxLength\\\":\\\"4\\\"}\"]");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ((androidx.fragment.app.DialogFragment) html.getSupportFragmentManager().findFragmentByTag("attachChoose")).getDialog().findViewById(R.id.attach_choose_local).performClick();
            shadowOf(html).receiveResult(shadowOf(html).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("value", chosen(html.getFilesDir()).toJSONString()));
            // Here the callback gets the parsed result objects of a and d, unlike the
            // collaboration page's raw strings.
            assertEquals("onFile('2',[{\"originalfilename\":\"a.jpg\"},{\"originalfilename\":\"d.jpg\"}])", page(web, "onFile('2',"));
            // The toast counts the two accepted and the two lost uploads out of the four chosen.
            assertEquals("成功2个，失败2个", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            up.stop(0);
        }
    }
}
