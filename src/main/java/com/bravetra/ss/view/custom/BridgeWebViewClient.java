/*
 * Lets page scripts call named native handlers. After each page finishes, BRIDGE_JS installs a
 * queue-based bridge object in the page. A page call queues a message and points a hidden iframe
 * at a wvjbscheme URL, which shouldOverrideUrlLoading intercepts before pulling the whole queue.
 * dispatch looks up each handlerName in the map that registerHandler fills, and a handler's reply
 * returns through _handleMessageFromJava, keyed by the message's callbackId.
 */
package com.bravetra.ss.view.custom;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页与原生的桥：页面调用 WebViewJavascriptBridge.callHandler(name, data, callback)，
 * 消息经 wvjbscheme:// 通知，原生取出队列交给注册的处理器，结果按 callbackId 回传页面
 */
public class BridgeWebViewClient extends WebViewClient {

    public interface BridgeHandler {
        void handle(Object data, BridgeCallback callback);
    }

    public interface BridgeCallback {
        void onResult(String data);
    }

    /**
     * Must match the prefix the page navigates to; BRIDGE_JS is built from this constant, so the
     * two always stay equal.
     */
    private static final String SCHEME = "wvjbscheme://";

    /**
     * Returns early if the bridge already exists, so injecting twice keeps pending callbacks.
     * Callback ids run cb_1, cb_2 and so on within a page, and each callback is deleted after its
     * first reply.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],cbs={},n=0,f=document.createElement('iframe');"
            + "f.style.display='none';document.documentElement.appendChild(f);"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,cb){var m={handlerName:h,data:d};"
            + "if(cb){m.callbackId='cb_'+(++n);cbs[m.callbackId]=cb;}q.push(m);f.src='" + SCHEME + "__WVJB_QUEUE_MESSAGE__';},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];return s;},"
            + "_handleMessageFromJava:function(m){var cb=cbs[m.responseId];if(cb){delete cbs[m.responseId];cb(m.responseData);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final WebView webView;
    /**
     * Keyed by handler name; registering an existing name replaces the old handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    public BridgeWebViewClient(WebView webView) {
        this.webView = webView;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected on every finished page, because navigation discards the previous page's bridge
        // object.
        view.evaluateJavascript(BRIDGE_JS, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(SCHEME)) {
            return false;
        }
        view.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The queue comes back as a JSON string literal that holds the JSON array.
                JSONArray messages = JSON.parseArray(JSON.parseObject(value, String.class));
                // One fetch drains every queued message, so several calls may arrive in one batch,
                // and a later notification can find an empty array.
                for (int i = 0; messages != null && i < messages.size(); i++) {
                    dispatch(messages.getJSONObject(i));
                }
            }
        });
        // Cancels the iframe navigation; the messages are read asynchronously.
        return true;
    }

    private void dispatch(JSONObject message) {
        BridgeHandler handler = handlers.get(message.getString("handlerName"));
        if (handler == null) {
            // Messages with an unknown name are dropped, and the page callback for such a message
            // never fires.
            return;
        }
        final String callbackId = message.getString("callbackId");
        handler.handle(message.get("data"), new BridgeCallback() {
            @Override
            public void onResult(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject reply = new JSONObject();
                reply.put("responseId", callbackId);
                reply.put("responseData", data);
                // For callbackId cb_3 and data ok, this evaluates _handleMessageFromJava with an
                // object whose responseId is cb_3 and whose responseData is ok; toJSONString
                // escapes the data into a valid literal.
                webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + reply.toJSONString() + ");", null);
            }
        });
    }
}
