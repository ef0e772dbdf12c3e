/*
 * Stand-in for the Zoho SalesIQ (Mobilisten) SDK, which no registry serves. Only the members the
 * app calls. There is no chat service here: the chat window is only logged, no help article
 * exists and no push message is the chat's own.
 */
package com.zoho.livechat.android;

import android.content.Context;
import android.util.Log;

import com.zoho.livechat.android.listeners.OpenArticleListener;

import java.util.Map;

public class ZohoLiveChat {
    private static final String TAG = "ZohoLiveChat";

    public static class Chat {
        public static void show() {
            Log.i(TAG, "chat window requested (stand-in, no chat service)");
        }

        public static void showOfflineMessage(boolean show) {
        }
    }

    public static class FAQ {
        public static void setVisibility(boolean visible) {
        }

        public static void openArticle(String articleId, OpenArticleListener listener) {
            if (listener != null) {
                listener.onFailure(404, "Article not available");
            }
        }
    }

    public static class Notification {
        public static void enablePush(String token, boolean testDevice) {
        }

        public static void handle(Context context, Map<String, String> data, int iconRes) {
        }
    }
}
