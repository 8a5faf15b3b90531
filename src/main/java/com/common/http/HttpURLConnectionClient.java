/*
 * Blocking HTTP client built on HttpURLConnection that presents each reply as an Apache
 * HttpResponse. Every public request first removes null-valued parameters and, for GET only,
 * appends them to the URL as a query string. It then calls performRequestWithRetry, which repeats
 * performRequest only when it throws NoHttpResponseException. performRequest sets timeouts,
 * headers, the verb and a form-encoded body, then copies the status, the body stream and the first
 * value of each header into a BasicHttpResponse. The public methods catch every exception and
 * return null instead of throwing. Their results are the body read as UTF-8 text, that text after
 * saving Set-Cookie values, or the raw stream.
 */
package com.common.http;

import android.content.Context;
import android.os.Build;

import com.common.log.Log;
import com.common.util.SharedPreferencesWrapper;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

/**
 * 基于<code>HttpURLConnection</code>的http请求客户端
 *
 */
public class HttpURLConnectionClient {

    /**
     * Applied as both the connect timeout and the read timeout, so one attempt waits up to 5 s to
     * connect and up to 5 s between reads. The 40 s constants of HttpClientBase are not used here.
     */
    private static final int timeoutMs = 5000;
    private static final String Encoding = "UTF-8";
    /**
     * Passed to getHeaders, whose Apache header group compares names case-insensitively, so it
     * also matches "Set-Cookie".
     */
    private static final String COOKIE_KEY = "set-cookie";

    /**
     * 发起http/https请求
     *
     * @param url
     * @param nMethod 联网方式，见 {@link Method}
     * @param headers
     * @param params  请求参数
     * @return String
     */
    public String performStringRequest(String url, int nMethod, Map<String, String> headers, Map<String, String> params) {
        // Stays null when the request threw, produced no response, or the body could not be read;
        // an empty body gives "".
        String text = null;
        try {
            // Must run before the query or body is built, because URLEncoder.encode throws on a
            // null value. It changes the caller's map in place.
            removeNullValueIfExist(params);
            // Only GET puts the parameters in the URL; for other codes the same map is passed on
            // so addBody can write it as the body.
            StringBuilder urlforSt = addParamsToGetUrl(url, nMethod, params);
            // Starts at retry count 0 and passes no custom SSL factory, so HTTPS uses the platform
            // default socket factory.
            HttpResponse resp = performRequestWithRetry(urlforSt.toString(), nMethod, headers, params, null, 0);
            if (resp != null) {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    // For an error status the entity wraps the error stream, so this returns the
                    // server's error text rather than null.
                    text = EntityUtils.toString(entity, Encoding);
                }
            }

        } catch (Exception e) {
            printErr(e);
        }
        return text;
    }


    /**
     * 发起http/https请求，并保存响应中的cookie
     *
     * @param context
     * @param url
     * @param param
     * @param nMethod 联网方式，见 {@link Method}
     * @param headers
     * @param params  请求参数
     * @return String
     */
    public String performStringRequestAutoSetCookie(Context context, String url, String param, int nMethod, Map<String, String> headers,
                                                     Map<String, String> params) {
        String text = null;
        try {
            removeNullValueIfExist(params);
            StringBuilder urlforSt = addParamsToGetUrl(url, nMethod, params);
            HttpResponse resp = performRequestWithRetry(urlforSt.toString(), nMethod, headers, params, null, 0);
            if (resp != null) {
                // performRequest copies only the first value per header name, so later Set-Cookie
                // lines of the same response do not appear here. Each value that does appear
                // overwrites the single "COOKIE" preference.
                Header[] cookies = resp.getHeaders(COOKIE_KEY);
                if (cookies != null) {
                    for (int i = 0; i < cookies.length; i++) {
                        Header cookieHeader = cookies[i];
                        Log.d("Cookie", "cookieHeader.getName:" + cookieHeader.getName() + ",cookieHeader.getValue:" + cookieHeader.getValue());
                        // Stores the whole header value, attributes such as path and expiry
                        // included.
                        SharedPreferencesWrapper.getInstance().writeString("COOKIE", cookieHeader.getValue());
                    }
                }
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    text = EntityUtils.toString(entity, Encoding);
                }
            }

        } catch (Exception e) {
            printErr(e);
        }

        return text;
    }
    /**
     * 发起http/https请求，结果为流
     *
     * @param url
     * @param nMethod 联网方式，见 {@link Method}
     * @param headers
     * @param params  请求参数
     * @return StreamEntity
     */
    public StreamEntity performStreamRequest(String url, int nMethod, Map<String, String> headers, Map<String,
            String> params) {
        // Stays null on any failure and when the response has no entity.
        StreamEntity streamEntity = null;
        try {
            removeNullValueIfExist(params);
            StringBuilder urlforSt = addParamsToGetUrl(url, nMethod, params);
            HttpResponse resp = performRequestWithRetry(urlforSt.toString(), nMethod, headers, params, null, 0);
            if (resp != null) {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    streamEntity = new StreamEntity();
                    // Hands the body stream over unread; nothing in this class reads or closes it
                    // afterwards.
                    streamEntity.inputStream = entity.getContent();
                    // Comes from the Content-Length header, so it is -1 when that header is absent
                    // or not a number.
                    streamEntity.contentLength = getContentLengthFromResp(resp);
                    streamEntity.fileName = getFileNameFromResp(resp);

                }
            }
        } catch (Exception e) {
            printErr(e);
        }
        return streamEntity;
    }


    private static int getContentLengthFromResp(HttpResponse resp) {
        int nLength = 0;
        try {
            // getFirstHeader returns null for a missing header, so the chained getValue throws and
            // the catch turns that into -1. Example: "Content-Length: 2048" gives 2048.
            nLength = Integer.parseInt(resp.getFirstHeader("Content-Length").getValue());
        } catch (Exception e) {
            nLength = -1;
            printErr(e);
        }
        return nLength;
    }

    /**
     * Takes the filename parameter value, without surrounding quotes, and URL-decodes it. For
     * example, "attachment; filename=a%20b.txt" gives "a b.txt". Returns null if the header or
     * its filename is absent.
     */
    private static String getFileNameFromResp(HttpResponse resp) {
        String strFileName = null;
        try {
            String strDispositon = resp.getFirstHeader("Content-Disposition").getValue();
            int nIndex = strDispositon.indexOf("filename=");
            if (nIndex >= 0) {
                // Skips the 9 characters of "filename=".
                strFileName = strDispositon.substring(nIndex + 9).trim();
                if (strFileName.startsWith("\"")) {
                    // Quoted form: keeps the text up to the closing quote, or everything after the
                    // opening quote if no closing quote exists. Example: "attachment;
                    // filename=\"r.pdf\"; size=9" gives r.pdf.
                    int nEnd = strFileName.indexOf('"', 1);
                    strFileName = nEnd >= 0 ? strFileName.substring(1, nEnd) : strFileName.substring(1);
                } else if (strFileName.indexOf(';') >= 0) {
                    // Unquoted form: the name ends at the next ';' separator.
                    strFileName = strFileName.substring(0, strFileName.indexOf(';')).trim();
                }
                // URLDecoder follows form encoding, so a '+' in the name also becomes a space.
                strFileName = URLDecoder.decode(strFileName, Encoding);
            }
        } catch (Exception e) {
            printErr(e);
        }

        return strFileName;
    }

    private void removeNullValueIfExist(Map<String, String> params) {
        if (params != null) {
            // Keys are collected first and removed afterwards, because removing entries while the
            // key-set iterator is live throws ConcurrentModificationException on the standard
            // maps.
            List<String> removeKeys = new ArrayList<String>();
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = params.get(key);
                if (value == null)
                    removeKeys.add(key);

            }
            for (String temKey : removeKeys) {
                params.remove(temKey);
            }

        }
    }

    private StringBuilder addParamsToGetUrl(String url, int nMethod, Map<String, String> params) {
        StringBuilder urlforSt = new StringBuilder();
        urlforSt.append(url);
        if (nMethod == Method.GET && params != null && params.size() > 0) {
            urlforSt.append("?");
            urlforSt.append(getParameterString(params, Encoding));
        }
        return urlforSt;

    }

    private HttpResponse performRequestWithRetry(String urlForStr, int nMethod, Map<String, String> headers,
                                                 Map<String, String> params, SSLSocketFactory sslSocketFactory, int iRetryTimes) {
        try {
            // Recursion is bounded by isRetryAble, which refuses once iRetryTimes reaches 3, so
            // there are at most four attempts, numbered 0 to 3. A null from performRequest itself
            // is returned without any retry.
            return performRequest(urlForStr, nMethod, headers,
                    params, sslSocketFactory);
        } catch (IOException e) {
            boolean retry = isRetryAble(e, iRetryTimes);
            if (retry) {
                return performRequestWithRetry(urlForStr, nMethod, headers,
                        params, sslSocketFactory, iRetryTimes + 1);
            } else {
                printErr(e);
            }
            return null;
        } catch (Exception e) {
            printErr(e);
            return null;
        }
    }

    /**
     * Only NoHttpResponseException turns retry on. The later checks only clear it again, which
     * matters for an exception that is also one of those types. Timeouts surface as
     * SocketTimeoutException, a subclass of InterruptedIOException, so they are never retried.
     */
    private boolean isRetryAble(IOException e, int iRetryTimes) {
        boolean retry = false;
        if (iRetryTimes >= 3) {
            return retry;
        }

        if (e instanceof NoHttpResponseException) {
            retry = true;
        }

        if (e instanceof InterruptedIOException) {
            retry = false;
        }
        if (e instanceof UnknownHostException) {
            retry = false;
        }
        if (e instanceof ConnectTimeoutException) {
            retry = false;
        }
        if (e instanceof SSLException) {
            retry = false;
        }
        return retry;
    }

    private HttpResponse performRequest(String urlForStr, int nMethod, Map<String, String> headers,
                                        Map<String, String> params, SSLSocketFactory sslSocketFactory) throws MalformedURLException, ProtocolException, IOException {
        URL url = new URL(urlForStr);
        // openConnection does no network I/O; the socket is opened later by getOutputStream in
        // addBody or by getResponseCode.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Caching is off, so every attempt reaches the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        // Sets a system property for the whole JVM rather than a flag on this connection, so on
        // older platforms it affects every HttpURLConnection in the process.
        disableConnectionReuseIfNecessary();

        // use caller-provided custom SslSocketFactory, if any, for
        // secure
        // connection
        if ("https".equals(connection.getURL().getProtocol())
                && sslSocketFactory != null) {
            ((HttpsURLConnection) connection)
                    .setSSLSocketFactory(sslSocketFactory);
        }

        // Headers, and the verb set inside addBody, must come before the body is written. Taking
        // the output stream opens the connection, and request properties can no longer change
        // after that.
        addHeader(connection, headers);
        addBody(connection, nMethod, params);
        // Error statuses such as 404 or 500 still return their code here; the exception appears
        // only later from getInputStream, where entityFromConnection handles it.
        int responseCode = connection.getResponseCode();
        // -1 means the reply was not valid HTTP. The caller then receives null, and no retry is
        // attempted.
        if (responseCode == -1) {
            System.out
                    .println("Could not retrieve response code from HttpUrlConnection.");
            return null;
        }
        // The protocol version is fixed at HTTP/1.1 rather than read from the connection.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        StatusLine responseStatus = new BasicStatusLine(protocolVersion,
                connection.getResponseCode(), connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(entityFromConnection(connection));

        // getHeaderFields lists the status line under a null key, which is skipped. For a name
        // with several values only the first is copied.
        for (Entry<String, List<String>> header : connection.getHeaderFields()
                .entrySet()) {
            if (header.getKey() != null) {
                Header h = new BasicHeader(header.getKey(), header.getValue()
                        .get(0));
                response.addHeader(h);
            }
        }
        return response;
    }

    /**
     * 根据请求方式设置请求方法，POST、PUT、PATCH时添加请求体
     *
     * @param connection
     * @param nMethod
     * @param params
     * @throws ProtocolException
     * @throws IOException
     */
    private void addBody(HttpURLConnection connection, int nMethod, Map<String, String> params) throws ProtocolException, IOException {
        // A code with no case here, DEPRECATED_GET_OR_POST included, sets no verb, so
        // HttpURLConnection keeps its default of GET and writes no body.
        switch (nMethod) {
            case Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Method.POST: {
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, params);
                break;
            }

            case Method.PUT: {
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, params);
                break;
            }
            case Method.DELETE: {
                connection.setRequestMethod("DELETE");
                break;
            }
            case Method.HEAD: {
                connection.setRequestMethod("HEAD");
                break;
            }
            case Method.OPTIONS: {
                connection.setRequestMethod("OPTIONS");
                break;
            }
            case Method.TRACE: {
                connection.setRequestMethod("TRACE");
                break;
            }
            case Method.PATCH: {
                connection.setRequestMethod("PATCH");
                addBodyIfExists(connection, params);
                break;
            }
        }
    }

    private void addBodyIfExists(HttpURLConnection connection, Map<String, String> params)
            throws IOException {
        // Writes nothing for a null or empty map, so a POST, PUT or PATCH without parameters goes
        // out with no body and no Content-Type.
        if (params != null && params.size() > 0) {
            byte[] body = encodeParameters(params, Encoding);
            if (body != null) {
                // setDoOutput must be enabled before getOutputStream, which would otherwise throw.
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type",
                        getBodyContentType());
                DataOutputStream out = new DataOutputStream(
                        connection.getOutputStream());
                try {
                    // Example: {a=1, b=x y} is written as a=1&b=x+y&, in the map's iteration
                    // order.
                    out.write(body);
                } finally {
                    // Closing in finally ends the body even if the write throws, and it must
                    // happen before getResponseCode reads the reply.
                    out.close();
                }
            }
        }
    }

    /**
     * URL-encodes each key and value and follows every pair with '&'. For example, {q=a b} gives
     * "q=a+b&". A null or empty map gives "", and any encoding failure is logged and gives null.
     */
    private String getParameterString(Map<String, String> params, String paramsEncoding) {
        if (params != null && params.size() > 0) {
            StringBuilder encodedParams = new StringBuilder();
            try {
                for (Entry<String, String> entry : params
                        .entrySet()) {
                    encodedParams
                            .append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(
                            entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
                return encodedParams.toString();
            } catch (Exception e) {
                printErr(e);
            }
            return null;
        } else {
            return "";
        }

    }


    /**
     * Returns null only for an unsupported charset, which makes addBodyIfExists skip the body.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        try {
            String encodedParams = getParameterString(params, paramsEncoding);
            return encodedParams.getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            System.out.println("Encoding not supported: " + paramsEncoding);
            printErr(uee);
            return null;
        }
    }

    private HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        BufferedInputStream in;
        try {
            in = new BufferedInputStream(connection.getInputStream());
        } catch (Exception e) {
            printErr(e);
            in = new BufferedInputStream(connection.getErrorStream());
        }

        entity.setContent(in);
        // getContentLength reports -1 when the server sent no length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    private void addHeader(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                // addRequestProperty adds a value instead of replacing one already set under the
                // same name.
                connection.addRequestProperty(key, headers.get(key));
            }
        }
    }


    /**
     * 低版本系统上关闭http连接复用
     */
    private void disableConnectionReuseIfNecessary() {
        try {
            // Connection reuse is switched off only below API level 8 (FROYO).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
        } catch (Exception e) {
            printErr(e);
        }
    }

    private static void printErr(Exception e) {
        Log.e("HttpURLConnectionClient", e.getMessage(), e);
    }


    /**
     * Describes the body produced by encodeParameters: name=value pairs joined by '&', encoded in
     * UTF-8.
     */
    private String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + Encoding;
    }

    /**
     * Same codes as HttpClientBase.Method; addBody maps each one to its HTTP verb.
     */
    public interface Method {
        public static final int DEPRECATED_GET_OR_POST = -1;
        public static final int GET = 0;
        public static final int POST = 1;
        public static final int PUT = 2;
        public static final int DELETE = 3;
        public static final int HEAD = 4;
        public static final int OPTIONS = 5;
        public static final int TRACE = 6;
        public static final int PATCH = 7;
    }

    /**
     * Same fields as HttpClientBase.StreamEntity but a distinct class, so the two types cannot be
     * swapped for each other.
     */
    public final static class StreamEntity {
        public int contentLength;
        public InputStream inputStream;
        public String fileName;
    }


}
