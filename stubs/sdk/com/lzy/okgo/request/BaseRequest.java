// Stand-in for OkGo 2 BaseRequest: the request handed to StringCallback.onBefore.
package com.lzy.okgo.request;

public abstract class BaseRequest {
}
