// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
// serves: the members the app calls, doing the HTTP over the OkHttpClient it is initialised with.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class AndroidNetworking {
    static OkHttpClient client;

    private AndroidNetworking() {
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        if (client == null) throw new IllegalStateException("AndroidNetworking is not initialized");
        return new ANRequest.PostRequestBuilder(client, url);
    }

    /** Cancels the queued and running requests built with this tag; their listeners are not called. */
    public static void cancel(Object tag) {
        if (client == null) return;
        for (Call call : client.dispatcher().queuedCalls()) if (call.request().tag() == tag) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (call.request().tag() == tag) call.cancel();
    }
}
