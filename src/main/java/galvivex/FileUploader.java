/*
 * Uploads one file as a multipart/form-data POST, with the form fields sent in the URL query
 * string, and reports progress and the response through an UploadListener. buildQueryString
 * URL-encodes the map into key=value& pairs, which uploadFile appends after '?'. uploadFile then
 * writes a single part named "file", streams the file in 1024-byte chunks, closes the boundary,
 * and reads back the status, body and headers. An exception is logged and ends the upload without
 * onResponse being called.
 */
package galvivex;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FileUploader {

    /**
     * onProgress fires after each chunk is written to the connection's output stream. onResponse
     * fires once, and only when a status code was read.
     */
    public interface UploadListener {
        void onProgress(long bytesWritten, double progress);
        void onResponse(int statusCode, String responseBody, Map<String, List<String>> headers);
    }

    /**
     * Every pair ends with '&', so {a=1, b=x y} in UTF-8 gives "a=1&b=x+y&", in the map's
     * iteration order. A null or empty map gives "", and an encoding exception returns null.
     */
    private static String buildQueryString(Map<String, String> paramMap, String charset) {
        if (paramMap == null || paramMap.size() <= 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                stringBuilder.append(URLEncoder.encode(entry.getKey(), charset))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), charset))
                        .append('&');
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void uploadFile(String requestUrl, File file,
                                  Map<String, String> formData,
                                  UploadListener uploadListener) {

        String boundary = UUID.randomUUID().toString();
        // A null or missing file returns silently before any connection is opened, and the
        // listener is never called.
        if (file == null) {
            return;
        }
        HttpURLConnection connection;
        try {
            if (!file.exists()) {
                return;
            }
            String queryStr = buildQueryString(formData, "utf-8");
            // With no form data the URL ends in a bare '?'.
            URL url = new URL(requestUrl + "?" + queryStr);
            connection = (HttpURLConnection) url.openConnection();
        } catch (Exception e) {
            AppLog.logException("FileUploader", e.getMessage(), e);
            return;
        }

        try {
            try {
                connection.setConnectTimeout(5000);
                // The read timeout of 180 seconds covers waiting for the response after the body
                // is sent; connecting is allowed 5 seconds.
                connection.setReadTimeout(180000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Charset", "utf-8");
                connection.setRequestProperty("connection", "keep-alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                StringBuffer stringBuffer = new StringBuffer();
                // The part opens with CRLF then --boundary. The closing --boundary-- written after
                // the file uses the same random boundary that the Content-Type header declares.
                stringBuffer.append("\r\n");
                stringBuffer.append("--").append(boundary).append("\r\n");
                stringBuffer.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName()
                        + "\"\r\n");
                stringBuffer.append("Content-Type: application/octet-stream; charset=utf-8\r\n");
                stringBuffer.append("\r\n");

                OutputStream outputStream = connection.getOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
                // The header bytes use the platform default charset, so a non-ASCII file name is
                // encoded in it.
                byte[] formBytes = stringBuffer.toString().getBytes();
                dataOutputStream.write(formBytes);

                InputStream inputStream = new FileInputStream(file);
                try {
                int bufferLen = 1024;
                byte[] buffer = new byte[bufferLen];
                int readLen;
                long bytesWritten = 0;
                // Progress is bytesWritten divided by the file length read once here: 2048 of 4096
                // bytes gives 0.5. An empty file never enters the loop, so onProgress is not
                // called.
                long totalLength = file.length();
                while ((readLen = inputStream.read(buffer)) != -1) {
                    bytesWritten += readLen;
                    double progress = (1.0 * bytesWritten) / totalLength;
                    dataOutputStream.write(buffer, 0, readLen);
                    uploadListener.onProgress(bytesWritten, progress);
                }

                } finally {
                    // Closing in finally releases the file even when a write or the listener
                    // throws.
                    inputStream.close();
                }
                dataOutputStream.write("\r\n".getBytes());
                byte[] endData = ("--" + boundary + "--\r\n").getBytes();
                dataOutputStream.write(endData);
                dataOutputStream.flush();

                int responseCode = connection.getResponseCode();
                stringBuffer.setLength(0);

                // Status 400 and above reads the error stream, because getInputStream throws for
                // those codes. A null stream leaves the body empty.
                InputStream responseStream = responseCode >= 400
                        ? connection.getErrorStream() : connection.getInputStream();
                if (responseStream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, so newlines in the response body
                        // are lost.
                        stringBuffer.append(line);
                    }
                    reader.close();
                }
                uploadListener.onResponse(responseCode, stringBuffer.toString(), connection.getHeaderFields());

            } finally {
                // disconnect runs even when an exception escapes, and the outer catch then logs
                // it.
                connection.disconnect();
            }
        } catch (Exception ex) {
            AppLog.logException("FileUploader", ex.getMessage(), ex);
        }

    }
}
