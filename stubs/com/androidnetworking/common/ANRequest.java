// Stand-in for Fast Android Networking's request (see com.androidnetworking.AndroidNetworking): the body
// is posted as a form over OkHttp off the main thread, and the listener is called on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private final OkHttpClient client;
    private final Request request;

    private ANRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
            @Override
            public void onResponse(Response okHttpResponse, JSONObject response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    public void getAsOkHttpResponseAndJSONObject(OkHttpResponseAndJSONObjectRequestListener listener) {
        Call call = client.newCall(request);
        Handler main = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                if (!call.isCanceled()) super.dispatchMessage(msg);
            }
        };
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(0, null, "connectionError", e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    ANError error = new ANError(response.code(), body, "responseFromServerError", null);
                    main.post(() -> listener.onError(error));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    main.post(() -> listener.onResponse(response, json));
                } catch (JSONException e) {
                    main.post(() -> listener.onError(new ANError(response.code(), body, "parseError", e)));
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final OkHttpClient client;
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;

        public PostRequestBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> parameters) {
            if (parameters != null) bodyParameters.putAll(parameters);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub, while the library uses it to order requests in its
         * executor queue.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : bodyParameters.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return new ANRequest(client, new Request.Builder().url(url).tag(tag).post(form.build()).build());
        }
    }
}
