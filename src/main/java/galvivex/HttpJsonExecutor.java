/*
 * Sends one JSON request body to a URL as an HTTP POST and returns the response text. It builds a
 * single log entry as it goes, holding the URL, the request, the elapsed milliseconds and the
 * response, and writes that entry whether the call succeeds or fails.
 */
package galvivex;

import tech.mirovel.dove.util.BaseLocalConfig;

public class HttpJsonExecutor {
    private String requestBody;
    public String url;

    public HttpJsonExecutor(String url, String requestBody) {
        this.url = url;
        this.requestBody = requestBody;
    }

    /**
     * execute service
     *
     * @return String
     */
    public String execute() {
        // 127 is only the starting capacity; the builder grows as needed for long bodies or
        // responses.
        StringBuilder log = new StringBuilder(127);
        String response = "";
        try {
            long start = System.currentTimeMillis();
            log.append("HttpJsonExecutor")
                .append(BaseLocalConfig.CR)
                .append("同步请求接口:")
                .append(this.url)
                .append(BaseLocalConfig.CR)
                .append("请求内容:")
                .append(this.requestBody)
                .append(BaseLocalConfig.CR);
            // Time is measured around this call only, so the logged duration covers just the POST
            // round trip.
            response = new HttpClientUtils().sendPost(this.url, this.requestBody);
            long end = System.currentTimeMillis();
            log.append("响应耗时:")
                .append(end - start)
                .append("ms")
                .append(BaseLocalConfig.CR)
                .append("响应结果:")
                .append(response)
                .append(BaseLocalConfig.CR);
        } catch (Exception e) {
            log.append(" 发生异常:");
            log.append(e.getMessage());
            AppLog.logException("HttpJsonExecutor", log.toString(), e);
            // On any exception the caller receives an empty string, which looks the same as a
            // successful but empty response.
            return "";
        } finally {
            // This runs on both paths, so on failure the entry is logged twice, once as an
            // exception and once at debug level.
            AppLog.logDebug("HttpJsonExecutor", log.toString());
        }
        return response;
    }
}
