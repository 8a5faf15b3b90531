/*
 * Sends form posts through OkhttpUtil to endpoints under a base URL and hands each outcome to a
 * SendMessage callback. The constructors only fill the fields that the calls read: imsi and phone
 * for most requests, content, state and pwd for the log calls, and back for methods that report
 * through it. A method must therefore be used on an instance whose constructor set what that
 * method needs. Every request is asynchronous, so results arrive only through callbacks, and
 * several failure paths deliver an empty string or nothing at all.
 */
package tallalio.com.shanlicasdk.okhttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tallalio.com.shanlicasdk.face.SendMessage;

public class HttpUtil {
    /**
     * Callback used by getCardMessageByphone, log(String), logs and cz; constructors that do not
     * take it leave it null.
     */
    private SendMessage back;
    private String url;
    private String phone;
    private String imsi;
    private String content;
    private String state;
    private String pwd;
    public HttpUtil(String url, String phone, String imsi,SendMessage back){
        this.url = url;
        this.phone = phone;
        this.imsi = imsi;
        this.back = back;
    }

    public HttpUtil(String url, String phone, String imsi,String content,SendMessage back){
        this.url = url;
        this.phone = phone;
        this.imsi = imsi;
        this.content = content;
        this.back = back;
    }
    public HttpUtil(String url, String phone, String imsi,String content){
        this.url = url;
        this.phone = phone;
        this.imsi = imsi;
        this.content = content;
    }
    /**
     * Does not set back, so an instance built this way cannot serve methods that report through
     * back.
     */
    public HttpUtil(String url, String phone, String imsi,String content,String state,String pwd){
        this.url = url;
        this.phone = phone;
        this.imsi = imsi;
        this.content = content;
        this.state = state;
        this.pwd = pwd;
    }

    public HttpUtil(String url, String phone, String imsi,String content, String state,String pwd, SendMessage back){
        this.url = url;
        this.phone = phone;
        this.imsi = imsi;
        this.content = content;
        this.state = state;
        this.back = back;
        this.pwd=pwd;
    }

    public HttpUtil(){
    }

    public void getCardMessageByphone() {

        // Posts imsi and phone to /api_phone.jsp and passes the raw response body to back. onError
        // sends "", while onFailure only prints the stack trace and back is not called.
        Map map = new HashMap();
        map.put("imsi",imsi);
        map.put("phone",phone);

        OkhttpUtil.okHttpPost(url+"/api_phone.jsp", map, new CallBackUtil.CallBackString() {
            @Override
            public String onParseResponse(Call call, Response response) {
                return super.onParseResponse(call, response);
            }

            @Override
            public void onResponse(String response) {
                back.onSend(response);
            }

            @Override
            public void onSeccess(Call call, Response response) {
                super.onSeccess(call, response);
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                back.onSend("");
                e.printStackTrace();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
            }

        });
    }


    /***
     * 记录日志
     * @param result 操作结果
     */
    public void log(final String result) {

        // Posts imsi, phone and content to /api_log.jsp.
        Map map = new HashMap();
        map.put("imsi",imsi);
        map.put("phone",phone);
        map.put("content", content);

        OkhttpUtil.okHttpPost(url+"/api_log.jsp", map, new CallBackUtil.CallBackString() {
            @Override
            public String onParseResponse(Call call, Response response) {
                return super.onParseResponse(call, response);
            }

            @Override
            public void onResponse(String response) {
                // The response body is ignored; back receives the result passed in. On error it
                // receives "", and onFailure does nothing.
                back.onSend(result);
            }

            @Override
            public void onSeccess(Call call, Response response) {
                super.onSeccess(call, response);
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                back.onSend("");
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }

        });
    }
    public void log(final SendMessage sendMessage) {

        // Same request as log(String), but reports to the given callback instead of back. It
        // passes the log_id read from the response, or "" when success is false, the JSON cannot
        // be parsed, or the request errors or fails.
        Map map = new HashMap();
        map.put("imsi",imsi);
        map.put("phone",phone);
        map.put("content", content);

        OkhttpUtil.okHttpPost(url+"/api_log.jsp", map, new CallBackUtil.CallBackString() {
            @Override
            public String onParseResponse(Call call, Response response) {
                return super.onParseResponse(call, response);
            }

            @Override
            public void onResponse(String response) {
                String log_id = "";

                try {
                    JSONObject re = new JSONObject(response);
                    boolean state = re.getBoolean("success");
                    if (state){
                        // props holds a JSON object encoded as a string, so it is read with
                        // getString and parsed again. For
                        // {"success":true,"props":"{\"log_id\":\"7\"}"} the callback gets "7".
                        String props= re.getString("props");
                        JSONObject jsonObject = new JSONObject(props);
                        log_id = jsonObject.getString("log_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendMessage.onSend(log_id);
            }

            @Override
            public void onSeccess(Call call, Response response) {
                super.onSeccess(call, response);
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                sendMessage.onSend("");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                sendMessage.onSend("");
            }

        });
    }

    /***
     * 提交日志，回调返回状态和日志编号
     */
    public void logs() {

        // Adds state and pwd to the log fields and posts them to /api_logs.jsp.
        Map map = new HashMap();
        map.put("imsi",imsi);
        map.put("phone",phone);
        map.put("content", content);
        map.put("state", state);
        map.put("pwd", pwd);

        OkhttpUtil.okHttpPost(url+"/api_logs.jsp", map, new CallBackUtil.CallBackString() {
            @Override
            public String onParseResponse(Call call, Response response) {
                return super.onParseResponse(call, response);
            }

            @Override
            public void onResponse(String response) {

                String log_id = "";

                try {
                    JSONObject re = new JSONObject(response);
                   // This local flag is scoped to the try block. The state placed into the result
                   // below is therefore the field that was sent, not the server's success flag.
                   boolean state = re.getBoolean("success");
                    if (state){
                        String props= re.getString("props");
                        JSONObject jsonObject = new JSONObject(props);
                        log_id = jsonObject.getString("log_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // back receives a two-element array {state sent, log_id}, with log_id "" when the
                // server reports no success or the body is not valid JSON. onError sends {"", ""};
                // onFailure sends nothing.
                String[] result ={ state,log_id};
                back.onSend(result);
            }

            @Override
            public void onSeccess(Call call, Response response) {
                super.onSeccess(call, response);
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e) {
                back.onSend(new String[]{"", ""});
                super.onError(call, e);
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }

        });
    }


    /***
     * 重置密码
     */
    public void cz() {

        // Posts imsi and phone to /api_resetPass.jsp and passes the raw body to back; both onError
        // and onFailure send "".
        Map map = new HashMap();
        map.put("imsi",imsi);
        map.put("phone",phone);

        OkhttpUtil.okHttpPost(url+"/api_resetPass.jsp", map, new CallBackUtil.CallBackString() {
            @Override
            public String onParseResponse(Call call, Response response) {
                return super.onParseResponse(call, response);
            }

            @Override
            public void onResponse(String response) {
                back.onSend(response);
            }

            @Override
            public void onSeccess(Call call, Response response) {
                super.onSeccess(call, response);
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                back.onSend("");
                e.printStackTrace();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                back.onSend("");
                e.printStackTrace();
            }

        });
    }


    /***
     * 远程验签
     */
    public void vsign(String url,String content,String publicKey,String cert,String signData,String type,final SendMessage sendMessage) {

        // Uses the url parameter rather than the field and needs no constructor state. It forwards
        // content, public key, certificate, signature data and type to /vsign.jsp.
        Map map = new HashMap();
        map.put("content",content);
        map.put("publickey",publicKey);
        map.put("cert",cert);
        map.put("signdata",signData);
        map.put("type",type);

        OkhttpUtil.okHttpPost(url+"/vsign.jsp", map, new CallBackUtil.CallBackString() {
            @Override
            public String onParseResponse(Call call, Response response) {
                return super.onParseResponse(call, response);
            }

            @Override
            public void onResponse(String response) {
                String state = "";

                try {
                    JSONObject re = new JSONObject(response);
                    boolean s = re.getBoolean("success");
                    if (s){
                        // The callback receives the server's message only when success is true. It
                        // receives "" when success is false, when parsing fails, and on error or
                        // failure.
                        state = re.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessage.onSend(state);
            }

            @Override
            public void onSeccess(Call call, Response response) {
                super.onSeccess(call, response);
            }

            @Override
            public void onProgress(float progress, long total) {
                super.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                sendMessage.onSend("");
                e.printStackTrace();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                sendMessage.onSend("");
                e.printStackTrace();
            }

        });
    }

    /***
     * 获取手机号码通过Imsi
     */

    public void getMoblieBySim(String url, final String imsi, final SendMessage sendMessage){

        // Uses the url parameter and the imsi argument rather than the fields.
        Map map = new HashMap();
        map.put("imsi",imsi);

        OkhttpUtil.okHttpPost(url+"/getMobile.jsp", map, new CallBackUtil.CallBackString() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                sendMessage.onSend("error");
                e.printStackTrace();
            }


            @Override
            public void onFailure(Call call, Exception e) {
                sendMessage.onSend("error");
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                // Defaults to "error", which is also what onError and onFailure send, so callers
                // get the same marker on every failure path. message is read without checking
                // success, and "error" is kept when the body is not JSON or lacks message.
                String s = "error";

                try {
                    JSONObject json = new JSONObject(response);
                    s = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessage.onSend(s);


            }
        });

    }
}
