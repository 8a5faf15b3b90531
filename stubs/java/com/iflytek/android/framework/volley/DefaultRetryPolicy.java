// Stand-in for the iFlytek android framework's copy of Volley (no registry serves it), carried by com.android.volley.
package com.iflytek.android.framework.volley;

public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
