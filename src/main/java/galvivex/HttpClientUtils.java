/*
 * Posts a JSON string over HttpURLConnection and returns the response body as a string. sendPost
 * starts postWithRetry at attempt 0, which calls doPost; on an IOException it asks shouldRetry
 * whether to recurse with the count raised by one. Other failures are logged and become "". doPost
 * fills an HttpResponse with status, headers and body but returns only the body.
 */
package galvivex;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class HttpClientUtils {

    /**
     * statusCode stays -1 until a response is read, and headers keeps only the first value of each
     * named header.
     */
    public static class HttpResponse {
        public int statusCode = -1;
        public String message;
        public String encoding;
        public Map<String, String> headers = new HashMap<String, String>();
        public String body;
        public int contentLength;
        public String contentType;
    }

    /**
     * Reads the stream one byte at a time to its end and decodes the whole buffer with the given
     * charset. Any failure is logged and yields "", including a null stream, which makes the first
     * read throw.
     */
    public static String readStream(InputStream inStream, String encoding) {
        try {
            BufferedInputStream bis = new BufferedInputStream(inStream);
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            int current = 0;
            while ((current = bis.read()) != -1) {
                bais.write((byte) current);
            }
            return bais.toString(encoding);
        } catch (Exception ex) {
            logException(ex);
            return "";
        }
    }

    private static String doPost(String urlPath, String data) throws Exception {
        URL requestURL = new URL(urlPath);
        HttpURLConnection conn;
        // Both branches get the same settings afterwards; the https branch only casts to
        // HttpsURLConnection.
        if ("https".equalsIgnoreCase(requestURL.getProtocol())) {
            HttpsURLConnection securedConn = (HttpsURLConnection) requestURL.openConnection();
            conn = securedConn;
        }
        else {
            conn = (HttpURLConnection) requestURL.openConnection();
        }

        conn.setConnectTimeout(5000);
        conn.setReadTimeout(25000);

        conn.setUseCaches(true);
        conn.setDoInput(true);

        conn.setInstanceFollowRedirects(true);
        conn.setRequestMethod("POST");

        // Sets the http.keepAlive system property for the whole process, and only below API level
        // 8 (FROYO).
        disableKeepAliveOnOldDevices();
        conn.setDoOutput(true);
        conn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");

        // Closing the writer finishes the request body before getResponseCode is asked for.
        PrintWriter writer = new PrintWriter(new DataOutputStream(conn.getOutputStream()));
        writer.print(data);
        writer.flush();
        writer.close();

        try {
            // -1 means no valid HTTP status could be read. doPost then returns null, which
            // sendPost passes through to its caller.
            if (conn.getResponseCode() == -1) {
                AppLog.logDebug("CTPassHttpURLStreamClient", "Could not retrieve response code from HttpUrlConnection.");
                return null;
            }

            HttpResponse httpResponse = new HttpResponse();
            httpResponse.statusCode = conn.getResponseCode();
            httpResponse.message = conn.getResponseMessage();
            httpResponse.contentLength = conn.getContentLength();
            httpResponse.encoding = conn.getContentEncoding();
            httpResponse.contentType = conn.getContentType();
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    List<String> values = entry.getValue();
                    // Each non-null header name keeps only its first value. The null key holds the
                    // status line and is skipped.
                    String value = values.get(0);
                    httpResponse.headers.put(key, value);
                }
            }

            // getInputStream throws for error statuses, so the body then comes from the error
            // stream; if that stream is null as well, readStream returns "".
            try {
                httpResponse.body = readStream(conn.getInputStream(), "UTF-8");
            } catch (Exception e) {
                httpResponse.body = readStream(conn.getErrorStream(), "UTF-8");
            }

            if (!ParamsEmptyChecker.isEmpty(httpResponse.body)) {
                return httpResponse.body;
            }
            return "";
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            // disconnect runs after a success, after the null return and after an exception alike.
            writer.close();
            conn.disconnect();
        }
    }

    /**
     * retryCount counts the attempts already made. Only an IOException is considered for a retry;
     * when none is made, the error is logged and "" is returned.
     */
    private String postWithRetry(String urlPath, String data, int retryCount) {
        try {
            return doPost(urlPath, data);
        }
        catch (IOException ex) {
            if (shouldRetry(ex, retryCount)) {
                return postWithRetry(urlPath, data, retryCount + 1);
            }

            logException(ex);
            return "";
        }
        catch (Exception ex) {
            logException(ex);
            return "";
        }
    }

    private static void disableKeepAliveOnOldDevices() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    private static void logException(Exception e) {
        e.printStackTrace();
        AppLog.logException("CTPassHttpURLStreamClient", e.getMessage(), e);
    }

    /**
     * Returns false once three attempts have been made, and for interrupted or timed-out calls
     * (InterruptedIOException, which includes SocketTimeoutException) and unresolved hosts.
     */
    private boolean shouldRetry(IOException ex, int retryCount) {
        if (retryCount >= 3) {
            return false;
        }
        if (ex instanceof InterruptedIOException) {
            return false;
        }
        if (ex instanceof UnknownHostException) {
            return false;
        }
        if (ex instanceof SSLException) {
            // do nothing
        }

        return false;
    }

    /**
     * Starts the attempt count at 0 and turns any escaping exception into "". The result is the
     * body, "", or null when no status code could be read.
     */
    public String sendPost(String urlPath, String data) {
        try {
            return postWithRetry(urlPath, data, 0);
        } catch (Exception ex) {
            logException(ex);
            return "";
        }
    }

}
