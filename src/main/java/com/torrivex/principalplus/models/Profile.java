/*
 * Holds a profile's id, name and staff channels; StaffChannelTypeAdapter turns the channel list
 * into JSON text and back with Gson.
 */
package com.torrivex.principalplus.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile object with its list of staff channels.
 */
public class Profile implements Serializable{

    private long id;
    private String name;
    private List<StaffChannel> channels;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StaffChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<StaffChannel> channels) {
        this.channels = channels;
    }

    public static class StaffChannelTypeAdapter {
        public String fromOptionValuesList(List<StaffChannel> optionValues) {
            // A null list gives null text, but toOptionValuesList turns null text into an empty
            // list, so a null list comes back empty after a round trip.
            if (optionValues == null) {
                return (null);
            }
            Gson gson = new Gson();
            // The parameterized ArrayList of StaffChannel type makes Gson write and read the
            // elements as StaffChannel objects and return an ArrayList.
            Type type = TypeToken.getParameterized( ArrayList.class, StaffChannel.class ).getType();
            return gson.toJson(optionValues, type);
        }

        public List<StaffChannel> toOptionValuesList(String optionValuesString) {
            if (optionValuesString == null) {
                return (new ArrayList<>());
            }
            Gson gson = new Gson();
            Type type = TypeToken.getParameterized( ArrayList.class, StaffChannel.class ).getType();
            return gson.fromJson(optionValuesString, type);
        }
    }
}
