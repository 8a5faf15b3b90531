/*
 * Sends a form-encoded POST whose body is a caller-built parameter string, and returns the
 * response body as a UTF-8 string. Control runs from performStringRequest to
 * performRequestWithRetry, which repeats performRequest only for NoHttpResponseException with up
 * to three retries. performRequest writes the body, reads the status, copies the headers and the
 * entity, and disconnects before returning. Failures are logged and give "", and a -1 response
 * code gives null.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

import android.os.Build;

import com.common.log.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

public class HttpURLStreamClient {


    private static final String Encoding = "UTF-8";

    private static final String TAG = "CTPassHttpURLStreamClient";

    /**
     * 10000 ms, applied to the connect and the read timeout each.
     */
    private static final int TIME_OUT = 10000;

    private static void disableConnectionReuseIfNecessary() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
        } catch (Exception e) {
            HttpURLStreamClient.print(e);
        }
    }

    /**
     * Falls back to the error stream when getInputStream throws for an error status. Unlike
     * printing elsewhere in this class, that exception is not logged.
     */
    public static HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            inputStream = new BufferedInputStream(connection.getInputStream());
        } catch (Exception e) {
            inputStream = new BufferedInputStream(connection.getErrorStream());
        }
        entity.setContent(inputStream);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * Allows a retry only for NoHttpResponseException while retryCount is below 3. Every other
     * IOException, including timeouts, stops at once.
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
     * params is written verbatim, so it must already be form-encoded. The method, setDoOutput and
     * the header must all be set before getOutputStream is called.
     */
    private static String performRequest(String urlString, String params) throws Exception {

        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIME_OUT);
        connection.setReadTimeout(TIME_OUT);
        connection.setUseCaches(true);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("POST");
        disableConnectionReuseIfNecessary();

        connection.setDoOutput(true);
        connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // PrintWriter encodes the string with the platform default charset, not with the charset
        // named in the header.
        PrintWriter printWriter = new PrintWriter(new DataOutputStream(connection.getOutputStream()));
        printWriter.print(params);
        printWriter.flush();
        // Closing the writer also closes the request body stream. getResponseCode then sends the
        // request and reads the reply.
        printWriter.close();
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                System.out.println("Could not retrieve response code from HttpUrlConnection.");
                return null;
            }
            ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
            BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(),
                    connection.getResponseMessage());
            BasicHttpResponse basicHttpResponse = new BasicHttpResponse(responseStatus);
            basicHttpResponse.setEntity(entityFromConnection(connection));

            Map<String, List<String>> headMap = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headMap.entrySet()) {
                if (null == entry.getKey()) {
                    continue;
                }
                Header h = new BasicHeader(entry.getKey(), entry.getValue()
                        .get(0));
                basicHttpResponse.addHeader(h);
            }
            HttpEntity entity = basicHttpResponse.getEntity();
            if (null != entity) {
                return EntityUtils.toString(entity, Encoding);
            }
        }catch (Exception e){
            // Rethrown so that performRequestWithRetry can decide whether to retry.
            throw e;
        }
        finally {
            // Runs after the body has been read fully into a string, so disconnecting loses
            // nothing. A second close on the closed PrintWriter has no effect.
            printWriter.close();
            connection.disconnect();
        }

        return "";
    }


    /**
     * Gives "" for non-retryable or exhausted failures. The null from performRequest for a -1
     * response code passes through unchanged.
     */
    private String performRequestWithRetry(String url, String params, int retryCount) {
        try {
            return performRequest(url,  params);
        } catch (IOException exception) {
            if (isRetryAble(exception, retryCount)) {
                return performRequestWithRetry(url,  params,
                        retryCount + 1);
            }
            print(exception);
        } catch (Exception e) {
            print(e);
        }
        return "";
    }



    private static void print(Exception e) {
        e.printStackTrace();
        Log.e(TAG, e.getMessage(), e);
    }

    /**
     * The result may be a body, "" or null, as performRequestWithRetry returns it.
     */
    public String performStringRequest(String url,String params) {
        try {
            return performRequestWithRetry(url, params, 0);
        } catch (Exception e) {
            HttpURLStreamClient.print(e);
        }
        return "";
    }
}
