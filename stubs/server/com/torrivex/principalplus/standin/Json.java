/*
 * Stand-in backend for local runs and tests (not the real service): small helpers over Gson's JSON
 * tree, used by the stand-in server's store and routes.
 */
package com.torrivex.principalplus.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Json {
    private Json() {
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], el(keyValues[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Iterable<?> items) {
        return (JsonArray) el(items);
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k, long def) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double dbl(JsonObject o, String k, double def) {
        String s = str(o, k);
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return s != null && (s.equals("true") || s.equals("1"));
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                if (e.isJsonPrimitive()) out.add((long) e.getAsDouble());
                else if (e.isJsonObject()) out.add(lng(e.getAsJsonObject(), "id", -1));
            }
        }
        return out;
    }

    /** A deep copy without the server-only keys (those starting with "_"). */
    static JsonElement pub(JsonElement e) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(pub(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) o.add(en.getKey(), pub(en.getValue()));
            }
            return o;
        }
        return e;
    }

    static JsonObject pubObj(JsonObject o) {
        return (JsonObject) pub(o);
    }

    static String iso(long millis) {
        return fmt("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(millis));
    }

    static String day(long millis) {
        return fmt("yyyy-MM-dd").format(new Date(millis));
    }

    /** Millis of an ISO-8601 UTC time, a yyyy-MM-dd day or Gson's default date text; -1 when empty or unreadable. */
    static long millis(String s) {
        if (s == null || s.isEmpty()) return -1;
        String[] patterns = s.length() <= 10 ? new String[]{"yyyy-MM-dd"}
                : new String[]{"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss", "MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a"};
        for (String p : patterns) {
            try {
                return fmt(p).parse(s.replace('\u202f', ' ')).getTime();
            } catch (Exception e) {
                // try the next form
            }
        }
        return -1;
    }

    static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, java.util.Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }
}
