/*
 * A lazily built singleton: getInstance is synchronized so concurrent first calls make just one
 * queue, and the queue is built on the application context so it holds no activity.
 */
package com.elnolor.d4d.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley request queue. */
public final class RequestQueueHolder {
    private static RequestQueueHolder instance;
    private final RequestQueue requestQueue;

    private RequestQueueHolder(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) instance = new RequestQueueHolder(context);
        return instance;
    }

    /**
     * Volley starts sending a request as soon as it is added.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
