/*
 * Holds one process-wide app ID and secret pair, with fluent setters that return the same shared
 * instance for chaining.
 */
package galvivex;

public class AppInfo {

    private String appId;
    private String appSecret;

    private AppInfo() { }

    public String getAppId() {
        return appId;
    }

    public AppInfo setAppId(final String aAppid) {
        appId = aAppid;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public AppInfo setAppSecret(final String aAppSecret) {
        appSecret = aAppSecret;
        return this;
    }

    public static AppInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this nested class only on first use of getInstance, so the instance is
     * created lazily and exactly once, with no explicit locking.
     */
    private static class InstanceHolder {
        private static final AppInfo INSTANCE = new AppInfo();
    }



}
