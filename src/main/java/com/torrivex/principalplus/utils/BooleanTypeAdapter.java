package com.torrivex.principalplus.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for Boolean fields that the API sends as true/false, 1/0 or as the strings
 * "true"/"false"/"1"/"0". Any other number than 0 and any other string than "true" or "1" is
 * false; JSON null stays null.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                return in.nextDouble() != 0;
            case STRING:
                String value = in.nextString().trim();
                return value.equalsIgnoreCase("true") || value.equals("1");
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException("Expected a boolean but was " + token);
        }
    }
}
