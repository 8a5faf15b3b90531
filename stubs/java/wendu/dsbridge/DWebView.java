// Stand-in for DSBridge's DWebView: a WebView whose pages call "namespace.method" of added Java objects through window._dsbridge.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "_dsbridge");
    }

    /**
     * Methods of obj marked @JavascriptInterface become callable as "namespace.method" (or "method" when namespace is null)
     */
    public void addJavascriptObject(Object obj, String namespace) {
        objects.put(namespace == null ? "" : namespace, obj);
    }

    /**
     * Page side: _dsbridge.call("ns.method", '{"data":..., "_dscbstub":"cb"}'); returns '{"code":0,"data":...}'.
     * Methods taking a CompletionHandler answer through window[cb]; other arguments come from data (an array spreads).
     */
    @JavascriptInterface
    public String call(String name, String argStr) throws Exception {
        int dot = name.lastIndexOf('.');
        Object obj = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        JSONObject arg = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
        Object data = arg.opt("data");
        final String cb = arg.optString("_dscbstub", null);
        JSONObject ret = new JSONObject().put("code", -1);
        if (obj == null) {
            return ret.toString();
        }
        for (Method m : obj.getClass().getMethods()) {
            if (!m.getName().equals(methodName) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            boolean async = types.length > 0 && types[types.length - 1] == CompletionHandler.class;
            int n = async ? types.length - 1 : types.length;
            Object[] args = new Object[types.length];
            if (n == 1) {
                args[0] = data == JSONObject.NULL ? null : data;
            } else if (n > 1 && data instanceof JSONArray) {
                for (int i = 0; i < n; i++) {
                    args[i] = ((JSONArray) data).opt(i);
                }
            }
            if (async) {
                args[n] = new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        if (cb == null) {
                            return;
                        }
                        try {
                            // The library also deletes window[cb] once the call completes; this
                            // stub leaves the callback on the page.
                            final String js = "window." + cb + "(" + new JSONObject().put("code", 0).put("data", retValue) + ")";
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    evaluateJavascript(js, null);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            Object value = m.invoke(obj, args);
            ret.put("code", 0).put("data", value);
            break;
        }
        return ret.toString();
    }

    /**
     * Calls the page's handler registered under method with args
     */
    public void callHandler(String method, Object[] args) {
        try {
            // The library adds a callback id so the page's return value reaches Java, and it
            // queues calls made before the page is ready; this stub does neither.
            JSONObject info = new JSONObject().put("method", method).put("data", new JSONArray(args).toString());
            evaluateJavascript("window._handleMessageFromNative(" + info + ")", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
