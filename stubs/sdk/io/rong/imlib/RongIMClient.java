// Stand-in for Rong IM RongIMClient: the connect callback and its error codes.
package io.rong.imlib;

public class RongIMClient {

    /**
     * Unlike Rong IM's ErrorCode, this one has no constants, so onError can only ever receive
     * null.
     */
    public enum ErrorCode { }

    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
