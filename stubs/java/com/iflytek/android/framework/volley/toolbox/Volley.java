// Stand-in for the iFlytek android framework's copy of Volley (no registry serves it), carried by com.android.volley.
package com.iflytek.android.framework.volley.toolbox;

import android.content.Context;

import com.iflytek.android.framework.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
