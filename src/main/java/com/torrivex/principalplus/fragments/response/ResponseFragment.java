package com.torrivex.principalplus.fragments.response;

import com.torrivex.principalplus.models.FeedResponse;

/**
 * One question of a notice, as ViewNoticeActivity collects and checks the answers.
 */
public interface ResponseFragment {

    /**
     * The answer as it is sent, or null when there is none.
     */
    FeedResponse getResponseObject();

    Boolean isRequired();

    boolean isEmpty();

    void enableInput();

    void disableInput();

    boolean hasResponded();
}
