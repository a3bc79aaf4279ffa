/*
 * Sends the requests described by an HttpEntity through one shared OkHttpClient. GET puts the
 * parameters in the query string; POST puts them in a form body. Both the sync and async paths
 * write the HTTP code and body string back into the entity, and code 0 marks a call that got no
 * answer. Async results are posted to the main thread, where HttpCallback gets onSuccess only for
 * a 2xx response whose body was read.
 */
package com.vallarex.merchant.base.http.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.base.http.HttpInterface;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HttpInterface on OkHttp. The URL comes from the entity on every call; async results are handed
 * to the callback on the main thread.
 */
public class OkHttp implements HttpInterface {

    private static final String TAG = "OkHttp";

    /**
     * One client for all calls, so connections and threads are pooled. Connect times out after 15
     * s; read and write time out after 30 s.
     */
    private final OkHttpClient client;

    /**
     * Bound to the main looper, so callbacks run on the UI thread and may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OkHttp() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public void doGetAsync(HttpEntity entity, HttpCallback callback) {
        enqueue(getRequest(entity), entity, callback);
    }

    @Override
    public void doPostAsync(HttpEntity entity, HttpCallback callback) {
        enqueue(postRequest(entity), entity, callback);
    }

    @Override
    public HttpEntity doGetSync(HttpEntity entity) {
        execute(getRequest(entity), entity);
        return entity;
    }

    @Override
    public HttpEntity doPostSync(HttpEntity entity) {
        execute(postRequest(entity), entity);
        return entity;
    }

    private Request postRequest(HttpEntity entity) {
        // Form fields are added in HashMap iteration order, which is unspecified, and null values
        // are left out.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().url(entity.getUrl()).post(form.build()).build();
    }

    private Request getRequest(HttpEntity entity) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL. That reaches the caller
        // of doGetAsync or doGetSync before any request is sent.
        HttpUrl.Builder url = HttpUrl.get(entity.getUrl()).newBuilder();
        for (Map.Entry<String, String> param : entity.getParams().entrySet()) {
            if (param.getValue() != null) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().url(url.build()).get().build();
    }

    private void execute(Request request, HttpEntity entity) {
        // try-with-resources closes the response after its body has been read into the entity.
        try (Response response = client.newCall(request).execute()) {
            readResponse(response, entity);
        } catch (IOException e) {
            Log.e(TAG, request.url() + " failed: " + e);
            // Overwrites any HTTP code that readResponse set before the body read failed, so the
            // entity reads as "no answer".
            entity.setCode(0);
        }
    }

    private void enqueue(final Request request, final HttpEntity entity, final HttpCallback callback) {
        // Runs on OkHttp's dispatcher threads. Both branches end in deliver, so a non-null
        // callback is called exactly once.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, request.url() + " failed: " + e);
                entity.setCode(0);
                deliver(false, entity, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean success;
                try {
                    readResponse(response, entity);
                    // Only 2xx counts as success. The body of any other status is still stored so
                    // the failure handler can read it.
                    success = response.isSuccessful();
                } catch (IOException e) {
                    Log.e(TAG, request.url() + " failed: " + e);
                    // Unlike the sync path, the HTTP code stays as received here; only the success
                    // flag marks the failure.
                    success = false;
                } finally {
                    // Closing releases the connection even when the body could not be read.
                    response.close();
                }
                deliver(success, entity, callback);
            }
        });
    }

    private void readResponse(Response response, HttpEntity entity) throws IOException {
        entity.setCode(response.code());
        ResponseBody body = response.body();
        // body.string() reads the whole body in one go and decodes it by the response charset,
        // defaulting to UTF-8. A body can be read only once.
        entity.setRetDetail(body != null ? body.string() : null);
    }

    /**
     * A null callback means fire-and-forget. An IOException thrown by the callback is logged;
     * other exceptions are not caught and surface on the main thread.
     */
    private void deliver(final boolean success, final HttpEntity entity, final HttpCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(entity);
                    } else {
                        callback.onFailure(entity);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "callback failed: " + e);
                }
            }
        });
    }
}
