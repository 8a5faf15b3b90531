/*
 * Performs HTTP requests over HttpURLConnection and wraps each response in an Apache HttpResponse,
 * so callers can read the body as a string or a stream. Every public entry point first strips null
 * parameters and, for GET only, appends the form-encoded parameters to the URL. Each then goes
 * through performRequestWithRetry, which calls performRequest again only for
 * NoHttpResponseException, up to three retries. performRequest configures the connection, sets the
 * verb, writes a form body for POST, PUT and PATCH, and copies the status, body and first value of
 * each header. Failures are logged and come back as null, not as exceptions.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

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
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

public class HttpURLConnectionClient {
    private static final String Encoding = "UTF-8";
    private static final String COOKIE_KEY = "set-cookie";
    /**
     * Used for both the connect and the read timeout, so each phase gets 5000 ms.
     */
    private static final int timeoutMs = 5000;

    /**
     * Same fields as HttpClientBase.StreamEntity but a separate type, since this class does not
     * extend HttpClientBase.
     */
    public static final class StreamEntity {

        public int contentLength;
        public InputStream inputStream;
        public String fileName;

    }

    /**
     * Duplicates the verb codes of HttpClientBase.Method. addBody maps them to request methods.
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
     * Sets the request method as well as the body. Only POST, PUT and PATCH write a body.
     * DEPRECATED_GET_OR_POST and unknown codes leave HttpURLConnection's default method, which is
     * GET.
     */
    private void addBody(HttpURLConnection connection, int method,
                         Map<String, String> paramsMap) throws ProtocolException, IOException {
        switch (method) {
            case Method.DEPRECATED_GET_OR_POST:
                break;
            case Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, paramsMap);
                break;
            case Method.PUT:
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, paramsMap);
                break;
            case Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Method.HEAD:
                connection.setRequestMethod("HEAD");
                break;
            case Method.OPTIONS:
                connection.setRequestMethod("OPTIONS");
                break;
            case Method.TRACE:
                connection.setRequestMethod("TRACE");
                break;

            case Method.PATCH:
                connection.setRequestMethod("PATCH");

                addBodyIfExists(connection, paramsMap);
                break;

        }
    }

    private void addBodyIfExists(HttpURLConnection connection,
                                 Map<String, String> params) throws IOException {
        // A null or empty map writes no body and no Content-Type header.
        if (null == params || params.size() <= 0) {

            return;
        }
        byte[] body = encodeParameters(params, Encoding);
        // encodeParameters returns null when the encoding is unsupported; the request then goes
        // out without a body.
        if (body != null) {
            // setDoOutput and the Content-Type header must be set before getOutputStream, because
            // opening the stream commits the request headers.
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
    }

    private void addHeader(HttpURLConnection connection,
                           Map<String, String> headerMap) {
        if (null == headerMap || headerMap.size() <= 0) {
            return;
        }

        // addRequestProperty appends values instead of replacing them, so defaults already on the
        // connection are kept next to these.
        for (String key : headerMap.keySet()) {
            connection.addRequestProperty(key, headerMap.get(key));
        }

    }


    private StringBuilder addParamsToGetUrl(String url, int method, Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        if (method == Method.GET
                && null != params && params.size() > 0) {
            urlBuilder.append("?");
            urlBuilder.append(getParameterString(params, Encoding));
        }

        return urlBuilder;
    }

    /**
     * Sets a process-wide system property, and only on API levels below FROYO; later levels are
     * left unchanged.
     */
    private void disableConnectionReuseIfNecessary() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
        } catch (Exception e) {
            printErr(e);
        }
    }

    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        try {
            return getParameterString(params, paramsEncoding).getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            System.out.println("Encoding not supported: " + paramsEncoding);
            printErr(uee);
            return null;
        }
    }

    private HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // HttpURLConnection throws from getInputStream for error statuses. Falling back to
            // getErrorStream keeps the error body readable.
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (Exception e) {
            printErr(e);
            inputStream = new BufferedInputStream(connection.getErrorStream());
        }
        entity.setContent(inputStream);
        // getContentLength gives -1 when the length is unknown.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * Reads the copied response headers, not the connection itself. A missing header causes a null
     * dereference and a non-numeric value causes a parse failure; both are caught and yield -1.
     */
    private static int getContentLengthFromResp(HttpResponse response) {
        try {
            Header contentLengthHeader = response.getFirstHeader("Content-Length");
            return Integer.parseInt(contentLengthHeader.getValue());
        } catch (Exception e) {
            printErr(e);
        }
        return -1;
    }

    /**
     * Takes the filename parameter value, without surrounding quotes, and URL-decodes it. Example:
     * "attachment; filename=a%20b.txt" gives "a b.txt". Null if the header or parameter is missing.
     */
    private static String getFileNameFromResp(HttpResponse response) {
        String fileName = null;
        try {
            Header dispositionHead = response.getFirstHeader("Content-Disposition");
            String content = dispositionHead.getValue();
            int index = content.indexOf("filename=");
            if (index >= 0) {
                // Skips the nine characters of "filename=".
                String value = content.substring(index + 9).trim();
                int end;
                if (value.startsWith("\"")) {
                    // A quoted value ends at the next quote; if there is no closing quote, the
                    // rest of the header is kept.
                    end = value.indexOf('"', 1);
                    value = end >= 0 ? value.substring(1, end) : value.substring(1);
                } else {
                    end = value.indexOf(';');
                    if (end >= 0) {
                        value = value.substring(0, end);
                    }
                    value = value.trim();
                }
                // URLDecoder also turns '+' into a space, so "a+b.txt" gives "a b.txt".
                fileName = URLDecoder.decode(value, Encoding);
            }
        } catch (Exception e) {
            printErr(e);
        }

        return fileName;
    }

    /**
     * Encodes each key and value with URLEncoder, in map iteration order, and puts '&' after every
     * pair. For example, {a=1, b="x y"} gives "a=1&b=x+y&". A null or empty map gives "". Any
     * encoding failure, including a null value, is logged and returns null.
     */
    private String getParameterString(Map<String, String> params, String paramsEncoding) {
        if (null == params || params.size() <= 0) {
            return "";
        }
        try {
            StringBuilder encodedParams = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (Exception e) {
            printErr(e);
        }

        return null;
    }

    /**
     * Allows a retry only for NoHttpResponseException while retryCount is below 3, so at most four
     * attempts are made. Every other IOException stops at once, including socket timeouts, since
     * those extend InterruptedIOException.
     */
    private boolean isRetryAble(IOException ioException, int retryCount) {
        boolean retryAble = true;
        if (retryCount >= 3) {
            retryAble = false;
        } else if (ioException instanceof InterruptedIOException) {
            retryAble = false;
        } else if (ioException instanceof UnknownHostException) {
            retryAble = false;
        } else if (ioException instanceof ConnectTimeoutException) {
            retryAble = false;
        } else if (ioException instanceof SSLException) {
            retryAble = false;
        } else if (ioException instanceof NoHttpResponseException) {
            retryAble = true;
        } else{
            retryAble = false;
        }
        return retryAble;
    }

    /**
     * Timeouts and flags must be set before connecting. Headers and body must be added before
     * getResponseCode, which sends the request.
     */
    private HttpResponse performRequest(String url, int method, Map<String, String> headerMap,
                                        Map<String, String> paramsMap, SSLSocketFactory socketFactory) throws MalformedURLException, ProtocolException, IOException {

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        disableConnectionReuseIfNecessary();

        // A custom socket factory applies only to https URLs. The public methods all pass null, so
        // they use the default factory.
        if ("https".equals(connection.getURL().getProtocol()) && null != socketFactory) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
        }

        addHeader(connection, headerMap);
        addBody(connection, method, paramsMap);

        // getResponseCode sends the request and reads the status. A value of -1 means no valid
        // response; this returns null and is not retried.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            System.out.println("Could not retrieve response code from HttpUrlConnection.");
            return null;
        }
        // The status line is always labelled HTTP/1.1, whatever protocol the server actually used.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(),
                connection.getResponseMessage());
        BasicHttpResponse basicHttpResponse = new BasicHttpResponse(responseStatus);
        basicHttpResponse.setEntity(entityFromConnection(connection));

        Map<String, List<String>> headMap = connection.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : headMap.entrySet()) {
            // HttpURLConnection stores the status line under a null key; that entry is skipped.
            if (null == entry.getKey()) {
                continue;
            }
            // Only the first value of each header name is kept, so several Set-Cookie headers
            // collapse into one.
            Header h = new BasicHeader(entry.getKey(), entry.getValue()
                    .get(0));
            basicHttpResponse.addHeader(h);
        }

        return basicHttpResponse;
    }

    /**
     * Recursion depth is bounded by the count check in isRetryAble. Non-IO exceptions and
     * exhausted retries are logged and give null.
     */
    private HttpResponse performRequestWithRetry(String url, int method,
                                                 Map<String, String> headers, Map<String, String> params, SSLSocketFactory sslSocketFactory, int retryCount) {
        try {
            return performRequest(url, method, headers, params, sslSocketFactory);
        } catch (IOException exception) {
            if (isRetryAble(exception, retryCount)) {
                return performRequestWithRetry(url, method, headers, params, sslSocketFactory,
                        retryCount + 1);
            }
            printErr(exception);
        } catch (Exception e) {
            printErr(e);
        }

        return null;
    }

    private static void printErr(Exception e) {
        Log.e("HttpURLConnectionClient", e.getMessage(), e);
    }

    /**
     * Modifies the caller's map in place. Keys are collected first and removed afterwards, because
     * removing while iterating keySet would throw ConcurrentModificationException.
     */
    private void removeNullValueIfExist(Map<String, String> params) {
        if (params == null) {
            return;
        }
        List<String> nullValueList = new ArrayList<String>();
        for (String key : params.keySet()) {
            if (params.get(key) == null) {
                nullValueList.add(key);
            }
        }
        for (String key : nullValueList) {
            params.remove(key);
        }
    }

    public StreamEntity performStreamRequest(String url, int method, Map<String, String> headers,
                                             Map<String, String> params) {
        try {
            removeNullValueIfExist(params);
            // The same params are passed on to performRequestWithRetry as well. addBody writes
            // them as a body only for POST, PUT and PATCH, so a GET does not send them twice.
            String composeUrl = addParamsToGetUrl(url, method, params).toString();

            HttpResponse httpResponse = performRequestWithRetry(composeUrl, method, headers,
                    params, null, 0);
            if (null != httpResponse) {
                HttpEntity entity = httpResponse.getEntity();
                if (null != entity) {
                    StreamEntity streamEntity = new StreamEntity();
                    // The body stream is returned unread. This method neither closes it nor
                    // disconnects the connection.
                    streamEntity.inputStream = entity.getContent();
                    // -1 when the Content-Length header is missing or not a number.
                    streamEntity.contentLength = getContentLengthFromResp(httpResponse);
                    streamEntity.fileName = getFileNameFromResp(httpResponse);
                    return streamEntity;
                }
            }
        } catch (Exception e) {
            printErr(e);
        }
        return null;
    }

    public String performStringRequest(String url, int method, Map<String, String> headers,
                                       Map<String, String> params) {
        try {
            removeNullValueIfExist(params);
            String composeUrl = addParamsToGetUrl(url, method, params).toString();

            HttpResponse httpResponse = performRequestWithRetry(composeUrl, method, headers,
                    params, null, 0);
            if (null != httpResponse) {
                HttpEntity entity = httpResponse.getEntity();
                if (null != entity) {
                    // Reads the whole body as text, using UTF-8 unless the response's content type
                    // names a charset.
                    return EntityUtils.toString(entity, Encoding);
                }
            }
        } catch (Exception e) {
            printErr(e);
        }
        return null;
    }

    /**
     * url is the request URL.
     */
    public String performStringRequestAutoSetCookie(
            Context context, String url, String publicKey, int method, Map<String, String> headers,
            Map<String, String> params) {
        try {
            removeNullValueIfExist(params);

            String composeUrl = addParamsToGetUrl(url, method, params).toString();

            HttpResponse httpResponse = performRequestWithRetry(composeUrl, method, headers,
                            params, null, 0);

            if (null != httpResponse) {
                // Apache header lookup ignores case, so "set-cookie" matches "Set-Cookie". Because
                // performRequest keeps one value per header name, at most one header arrives here.
                // That value overwrites the single "COOKIE" preference entry.
                Header[] cookieHeaders = httpResponse.getHeaders(COOKIE_KEY);

                if (cookieHeaders != null) {

                    for (int i = 0; i < cookieHeaders.length; i++) {
                        Header cookieHeader = cookieHeaders[i];
                        Log.d("Cookie", "cookieHeader.getName:" + cookieHeader.getName());
                        SharedPreferencesWrapper.getInstance().writeString("COOKIE", cookieHeader.getValue());
                    }
                }
                HttpEntity entity = httpResponse.getEntity();
                if (null != entity) {
                    return EntityUtils.toString(entity, Encoding);
                }
            }
        } catch (Exception e) {
            printErr(e);
        }
        return null;
    }


    /**
     * Produces "application/x-www-form-urlencoded; charset=UTF-8".
     */
    private String getBodyContentType() {
        return new StringBuilder().append("application/x-www-form-urlencoded; charset=").append(
                Encoding).toString();
    }
}
