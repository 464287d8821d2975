package com.elnolor.d4d.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** A request whose form parameters the caller gives in getParams, answered as a string. */
public class PostStringRequest extends StringRequest {
    public PostStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
