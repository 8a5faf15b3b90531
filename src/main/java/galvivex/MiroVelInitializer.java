/*
 * Initializes the SDK from an app id, user id and base URL, at most once per second. It stores the
 * context and ids in shared holders, builds the session through SdkInitializer and prepares the
 * APDU sender. On the first success only, it sends device details through the session channel on a
 * background executor. Errors are logged and recorded on the call log rather than thrown.
 */
package galvivex;

import android.content.Context;

import java.util.Objects;

import tech.mirovel.dove.util.PhoneInfoUtil;

public class MiroVelInitializer {
    /**
     * Time of the last init that reached the end of the try block; it stays zero until then, which
     * marks the first run.
     */
    private static volatile long lastInitTime;

    public static synchronized void init(final Context context, String cissAppid, String unionUserId, String mirovelBaseUrl) {
        ApiCallLog apiCall = ApiCallLog.start("MiroVel")
                .setInterfaceName("init")
                .addParam("Context", (Object) String.valueOf(context))
                .addParam("appid", (Object) String.valueOf(cissAppid))
                .addParam("baseUrl", (Object) String.valueOf(mirovelBaseUrl))
                .setLogElapsed(true)
                .setLogResponse(true);
        AppLog.logDebug("MiroVelInit", apiCall.buildRequestLog());
        try {
            AppContextHolder.setApplicationContext(context);
            // Null ids throw here, after the context was stored; the catch below logs the
            // NullPointerException, so callers get no exception.
            Objects.requireNonNull(cissAppid);
            Objects.requireNonNull(unionUserId);
            CissConfigHolder.cissAppid = cissAppid;
            CissConfigHolder.unionUserId = unionUserId;


            long startTime = System.currentTimeMillis();

            // Ids are stored before this check, so a throttled call still changes them. Example: a
            // success at 10,000 ms makes a call at 10,500 return here, while a call at 11,200
            // proceeds.
            if (startTime - lastInitTime < 1000) {
                AppLog.logWarning("MiroVelInit", "初始化太频繁!");
                return;
            }
            final SessionContext2 sessionContext2 = SdkInitializer.initialize(context, cissAppid, unionUserId, mirovelBaseUrl);

            ApduSenderFacade.getInstance(context);

            // only on the first initialization
            if (lastInitTime < 1) {
                CardChannelFactory.createChannel(false).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String tmnlInfo = PhoneInfoUtil.getManufacturer();
                            String deviceInfo = PhoneInfoUtil.getModel();
                            String osName = "Android";
                            String osVersion = PhoneInfoUtil.getOSVersion();
                            String sdkVersion = VersionInfo.getVersion();
                            String appVersion = PhoneInfoUtil.getVersionName(context);

                            sessionContext2.getChannel().startNotify(tmnlInfo, deviceInfo, osName, osVersion, sdkVersion, appVersion);
                        } catch (CISSFailure e) {
                            AppLog.logException("MiroVelInit", e.getMessage(), e);
                        }
                    }
                });

            }

            lastInitTime = startTime;
        } catch (Exception throwable) {
            AppLog.logException("MiroVelInit", throwable.getMessage(), throwable);
            apiCall.setException(throwable);
        } finally {
            AppLog.logDebug("MiroVelInit", apiCall.describe());
        }
    }
}
