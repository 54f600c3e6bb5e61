// Stand-in for OkGo 2 StringCallback: receives a request's answer as text.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public void onBefore(BaseRequest request) {
    }

    /**
     * Never called here, since PostRequest has no cache.
     */
    public void onCacheSuccess(String t, Call call) {
    }

    public abstract void onSuccess(String t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
