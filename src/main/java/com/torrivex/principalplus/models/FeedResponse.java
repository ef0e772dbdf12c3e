/*
 * Holds one question attached to a notice, with its answer options, choice limits and current
 * answer. Gson fills it from JSON, and Room stores it in the feed_response table. The options list
 * and the answer object are each kept as JSON text in one column through the two nested
 * converters, which build a new Gson per call.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * This is a question of a notice together with the response to it.
 */
@Entity(tableName = "feed_response")
@TypeConverters({FeedResponse.OptionListTypeAdapter.class, FeedResponse.ResponseTypeAdapter.class})
public class FeedResponse implements Serializable {

    @PrimaryKey
    private long id;
    // Has no SerializedName, so Gson fills it only from a key named noticeId.
    private long noticeId;
    @SerializedName("question_text")
    private String questionText;
    // Gson creates the object through the implicit no-argument constructor, so this -1 remains
    // when response_type_id is missing from the JSON.
    @SerializedName("response_type_id")
    private int type = -1;
    private ResponseObject response;
    // Like the two multichoice limits and multipleChoice, this wrapper stays null when the JSON
    // leaves the key out, so callers must check before unboxing.
    private Boolean required;
    @SerializedName("multichoice_min")
    private Integer multichoiceMin;
    @SerializedName("multichoice_max")
    private Integer multichoiceMax;
    @SerializedName("multiple_choice")
    private Boolean multipleChoice;
    private List<ResponseOption> options;
    // Starts as the empty string rather than null, and keeps that value when the JSON has no
    // oldResponse key.
    private String oldResponse = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public Boolean isRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public ResponseObject getResponse() {
        return response;
    }

    public void setResponse(ResponseObject response) {
        this.response = response;
    }

    public Boolean isMultipleChoice() {
        return multipleChoice;
    }

    public void setMultipleChoice(Boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public Integer getMultichoiceMin() {
        return multichoiceMin;
    }

    public void setMultichoiceMin(Integer multichoiceMin) {
        this.multichoiceMin = multichoiceMin;
    }

    public Integer getMultichoiceMax() {
        return multichoiceMax;
    }

    public void setMultichoiceMax(Integer multichoiceMax) {
        this.multichoiceMax = multichoiceMax;
    }

    public List<ResponseOption> getOptions() {
        return options;
    }

    public void setOptions(List<ResponseOption> options) {
        this.options = options;
    }

    public String getOldResponse() {
        return oldResponse;
    }

    public void setOldResponse(String oldResponse) {
        this.oldResponse = oldResponse;
    }

    public static class OptionListTypeAdapter {
        @TypeConverter
        public List<ResponseOption> fromString(String value) {
            // The TypeToken keeps ResponseOption as the element type, so Gson builds option
            // objects rather than maps.
            Type listType = new TypeToken<List<ResponseOption>>() {
            }.getType();
            return new Gson().fromJson(value, listType);
        }

        @TypeConverter
        public String fromArrayList(List<ResponseOption> list) {
            Gson gson = new Gson();
            return gson.toJson(list);
        }
    }

    // Unlike OptionListTypeAdapter, these converter methods are static, so Room calls them without
    // an adapter instance; a null answer becomes the JSON text null and comes back as null.
    public static class ResponseTypeAdapter {
        @TypeConverter
        public static ResponseObject fromString(String value) {
            Type listType = new TypeToken<ResponseObject>() {
            }.getType();
            return new Gson().fromJson(value, listType);
        }

        @TypeConverter
        public static String fromArrayList(ResponseObject list) {
            Gson gson = new Gson();
            return gson.toJson(list);
        }
    }

}
