/*
 * Holds the app id, a weakly held Android context, and the keyId and SM2 public key that the
 * constructor resolves for that app id.
 */
package com.jalnovia.sec.cisss.sdk.http;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.utils.PropertiesUtils;

import java.lang.ref.WeakReference;
import java.util.Properties;

public class BaseHttpParams {
    protected String appid;
    protected String keyId;
    protected String  sm2Pubkey;

    public WeakReference<Context> weakContext;

    public BaseHttpParams(Context context,String appid)
    {
        weakContext=new WeakReference<Context>(context);
        this.appid=appid;
        // Four fixed app ids read both values by app id through PropertiesUtils.load. Any other
        // id, null included, reads them from the user-configured properties instead.
        if( "4404000001".equals(appid)
          ||"4404000002".equals(appid)
          ||"4404000003".equals(appid)
          ||"1010000000000009".equals(appid)){
            //内置appid时，按appid读取keyId和PublicKey
            keyId=PropertiesUtils.load(context,appid,"keyId");
            sm2Pubkey=PropertiesUtils.load(context,appid,"PublicKey");
        }else {
            //用户自行配置时，keyid和public key放在配置文件中
            Properties loadCKey = PropertiesUtils.loadCKey(context);
            keyId=loadCKey.getProperty("keyId");
            sm2Pubkey=loadCKey.getProperty("PublicKey");
        }

    }
    protected Context getContext()
    {
        // Returns null once the context has been garbage collected, since only a weak reference is
        // held.
        return weakContext.get();
    }
}
