// Stand-in for the iFlytek android framework's copy of Volley (no registry serves it), carried by com.android.volley.
package com.iflytek.android.framework.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
