// Stand-in for Rong IM RongIM: connect answers on the main thread (a non-empty token connects, its text
// as the user id, unless a test sets a failure); the chat screens are the app's own, opened by rong:// VIEW intents.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static String failure;

    // tests only: "error" makes connects fail, "token" makes them refuse the token; null connects
    public static void setConnectFailure(String kind) {
        failure = kind;
    }

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(token) || "token".equals(failure)) {
                callback.onTokenIncorrect();
            } else if ("error".equals(failure)) {
                // The error code is null here, where RongIM passes a real ErrorCode.
                callback.onError(null);
            } else {
                callback.onSuccess(token);
            }
        });
    }

    public void logout() {
    }

    /**
     * supportedConversation is ignored, so the list URI carries no conversation types, unlike
     * RongIM, which puts them in its query.
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        start(context, Uri.parse("rong://" + context.getPackageName() + "/conversationlist"));
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        start(context, Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.name().toLowerCase()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build());
    }

    private void start(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }
}
