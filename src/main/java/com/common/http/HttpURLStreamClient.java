/*
 * Blocking client that POSTs a body string built by the caller and returns the reply as text,
 * retrying only when the failure is NoHttpResponseException. performRequest writes the body as
 * form-urlencoded and wraps the reply in a BasicHttpResponse in the same way as
 * HttpURLConnectionClient. It then reads the body as UTF-8 and disconnects. Failures come back
 * from the public method as "", while a reply without a readable status code comes back as null.
 */
package com.common.http;

import android.os.Build;

import com.common.log.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map.Entry;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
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
 * 基于<code>HttpURLConnection</code>的http请求客户端，以POST方式提交参数
 *
 */
public class HttpURLStreamClient {
    private static final String TAG = "CTPassHttpURLStreamClient";

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 10000;
    private static final String Encoding = "UTF-8";

    /**
     * 发起http/https请求
     *
     * @param urlForStr
     * @param param
     * @return String,请求结果
     */
    public String performStringRequest(String urlForStr, String param) {
        // Receives the body text, "" after a logged failure, or null when the reply had no
        // parsable status line.
        String text = "";
        try {
            text = performRequestWithRetry(urlForStr, param, 0);
        } catch (Exception e) {
            print(e);
        }
        return text;
    }

    /**
     * Same rule as the other client: at most four attempts, and only NoHttpResponseException is
     * retried. A final IOException is logged and returns "".
     */
    private String performRequestWithRetry(String urlForStr, String param, int iRetryTimes) {
        try {
            return performRequest(urlForStr, param);
        } catch (IOException e) {
            boolean retry = isRetryAble(e, iRetryTimes);
            if (retry) {
                return performRequestWithRetry(urlForStr, param, iRetryTimes + 1);
            } else {
                print(e);
                return "";
            }
        } catch (Exception e) {
            print(e);
            return "";
        }
    }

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

    /**
     * param is written exactly as given, so it must already be URL-encoded as name=value pairs;
     * nothing here encodes it.
     */
    private static String performRequest(String urlForStr, String param)
            throws Exception {
        URL url = new URL(urlForStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setConnectTimeout(TIME_OUT);
        connection.setReadTimeout(TIME_OUT);
        connection.setUseCaches(true);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("POST");
        // Sets a property for the whole JVM rather than for this connection, and only on platforms
        // below API level 8.
        disableConnectionReuseIfNecessary();
        // Output has to be enabled before getOutputStream below, which also opens the connection,
        // so every setting and header comes before it.
        connection.setDoOutput(true);
        connection.addRequestProperty("Content-Type",
                "application/x-www-form-urlencoded; charset=" + Encoding);

        PrintWriter printWriter = new PrintWriter(
                new DataOutputStream(connection.getOutputStream()));
        printWriter.print(param);
        printWriter.flush();
        // Closing sends the whole body before getResponseCode starts reading the reply.
        printWriter.close();

        try {
            // Error statuses still return their code here; their body is read from the error
            // stream inside entityFromConnection.
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                System.out
                        .println("Could not retrieve response code from HttpUrlConnection.");
                return null;
            }
            ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
            StatusLine responseStatus = new BasicStatusLine(protocolVersion,
                    connection.getResponseCode(),
                    connection.getResponseMessage());
            BasicHttpResponse response = new BasicHttpResponse(responseStatus);
            response.setEntity(entityFromConnection(connection));

            // The headers are copied onto the response, but only its entity is read below.
            for (Entry<String, List<String>> header : connection
                    .getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    Header h = new BasicHeader(header.getKey(), header
                            .getValue().get(0));
                    response.addHeader(h);
                }
            }
            HttpEntity entity = response.getEntity();
            if (entity == null)
                return "";
            // Reads the entire body as UTF-8, error bodies included, so a 500 page comes back as
            // ordinary text.
            return EntityUtils.toString(entity, Encoding);
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing an already closed PrintWriter does nothing. disconnect runs after the body
            // has been fully read, on success and on failure alike.
            printWriter.close();
            if (connection != null)
                connection.disconnect();
        }
    }

    private static void disableConnectionReuseIfNecessary() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
        } catch (Exception e) {
            print(e);
        }
    }


    /**
     * Same fallback as the private copy in HttpURLConnectionClient: a failing getInputStream, as
     * for statuses of 400 and above, switches to the error stream, but without logging.
     */
    public static HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        BufferedInputStream in;
        try {
            in = new BufferedInputStream(connection.getInputStream());
        } catch (Exception e) {
            in = new BufferedInputStream(connection.getErrorStream());
        }

        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * Sends the stack trace to standard error and the message to the app log under TAG.
     */
    private static void print(Exception e) {
        e.printStackTrace();
        Log.e(TAG, e.getMessage(), e);
    }

}
