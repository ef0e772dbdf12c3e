package com.torrivex.principalplus.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A file attached to an event, resource or homework. location starts as the url and may later
 * point at a local copy.
 */
public class Attachment implements Serializable {

    private String title;
    private String url;
    private String location;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stores a list of attachments as one JSON string. A null string gives a null list.
     */
    public static class AttachmentListTypeAdapter {
        @TypeConverter
        public List<Attachment> fromString(String value) {
            Type listType = new TypeToken<List<Attachment>>() {
            }.getType();
            return new Gson().fromJson(value, listType);
        }

        @TypeConverter
        public String fromArrayList(List<Attachment> list) {
            return new Gson().toJson(list);
        }
    }
}
