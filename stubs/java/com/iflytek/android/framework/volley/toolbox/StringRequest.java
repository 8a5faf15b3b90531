// Stand-in for the iFlytek android framework's copy of Volley (no registry serves it), carried by com.android.volley.
package com.iflytek.android.framework.volley.toolbox;

import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.VolleyError;

public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(int method, String url, final Response.Listener<String> listener,
                         final Response.ErrorListener errorListener) {
        super(method, url, response -> listener.onResponse(response),
                error -> errorListener.onErrorResponse(new VolleyError(error)));
    }
}
