package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.utils.PropertiesUtils;
import com.mirovel.sec.libciss.ciss.utils.SDKLocalConfig;

import java.util.Properties;

/**
 * The SDK's app id and key, set once by MiroVelInitializer, and the base of the /skf/sdk clients:
 * the context, the server address (appKey) they join endpoint paths to, and the server's key id and
 * SM2 public key from assets/ckey_ciss.properties, which wrap each request's key.
 */
public class CissConfigHolder {
    public static volatile String cissAppid;
    public static volatile String unionUserId;

    protected final Context context;
    protected final String appKey;
    protected final String keyId;
    protected final String publicKey;
    protected String selfPackageName;
    protected String appSha1;

    public CissConfigHolder(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        Properties ckey = PropertiesUtils.loadCKey(context);
        keyId = ckey.getProperty(SDKLocalConfig.KEYID);
        publicKey = ckey.getProperty(SDKLocalConfig.PUBLICKEY);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return cissAppid;
    }

    public String getAppSecret() {
        return unionUserId;
    }
}
