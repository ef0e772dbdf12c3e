/*
 * Stand-in for the Zoho SalesIQ (Mobilisten) SDK, which no registry serves: the callback of
 * ZohoLiveChat.FAQ.openArticle. Only the members the app calls.
 */
package com.zoho.livechat.android.listeners;

public interface OpenArticleListener {
    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
