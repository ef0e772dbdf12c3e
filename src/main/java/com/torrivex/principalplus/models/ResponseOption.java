/*
 * One choice of a multiple choice question: a numeric key and its text. The key is the value an
 * answer's selected array lists. The class is Serializable, so options can be passed whole between
 * components.
 */
package com.torrivex.principalplus.models;

import java.io.Serializable;

/**
 * One choice of a multiple choice question.
 */
public class ResponseOption implements Serializable {

    private int key;
    private String description;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
