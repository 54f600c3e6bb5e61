// Stand-in for OkGo 2 PostRequest: a text/plain POST; answers reach the callback on the main thread unless cancelled.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest extends BaseRequest {

    private final String url;
    private Object tag;
    private String content;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest upString(String content) {
        this.content = content;
        return this;
    }

    /**
     * Only the upString body and common headers are sent, with no params, no cache and no onAfter
     * call.
     */
    public void execute(final StringCallback callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content));
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> {
                    if (!call.isCanceled()) {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    final String body = response.body().string();
                    main.post(() -> {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            callback.onSuccess(body, call, response);
                        } else {
                            callback.onError(call, response, new IOException("HTTP " + response.code()));
                        }
                    });
                } catch (final IOException e) {
                    main.post(() -> {
                        if (!call.isCanceled()) {
                            callback.onError(call, response, e);
                        }
                    });
                }
            }
        });
    }
}
