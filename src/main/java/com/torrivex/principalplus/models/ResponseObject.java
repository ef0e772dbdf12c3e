package com.torrivex.principalplus.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a notice question. key names the field that holds it: body (text), answer (yes or
 * no), selected (option keys) or file (image).
 */
public class ResponseObject implements Serializable {

    private String key;
    private String body;
    private boolean answer;
    @SerializedName("selected")
    private int[] options;
    @SerializedName("file")
    private String imgUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public int[] getOptions() {
        return options;
    }

    public void setOptions(int[] options) {
        this.options = options;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
