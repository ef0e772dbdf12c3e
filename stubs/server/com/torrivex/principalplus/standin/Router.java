/*
 * Stand-in backend for local runs and tests (not the real service): a tiny router. Patterns are
 * slash-separated; "{name}" matches one path segment and "{name?}" one optional trailing segment.
 */
package com.torrivex.principalplus.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router {

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** One request as a handler sees it. */
    static final class Call {
        String method, base;
        /** The path as received, without the leading "/" and the query. */
        String rawPath;
        Map<String, String> params = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        JsonElement body;
        /** The body as received (form and multipart bodies are left unparsed). */
        byte[] raw = new byte[0];
        Store.Account account;

        String p(String name) {
            return params.get(name);
        }

        long id(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (RuntimeException e) {
                throw new Fail(404, "not_found", "No such item: " + params.get(name));
            }
        }

        JsonObject json() {
            if (body != null && body.isJsonObject()) return body.getAsJsonObject();
            throw new Fail(400, "invalid_request", "A JSON object body is required");
        }
    }

    /** A reply with a status other than 200, or a body that is not JSON. */
    static final class Reply {
        final int status;
        final JsonElement json;
        final byte[] bytes;
        final String type;

        Reply(int status, JsonElement json) {
            this.status = status;
            this.json = json;
            this.bytes = null;
            this.type = "application/json; charset=utf-8";
        }

        Reply(byte[] bytes, String type) {
            this.status = 200;
            this.json = null;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Thrown by a handler to answer {error, error_description} with a status. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String error;

        Fail(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    private static final class Route {
        String method;
        String[] parts;
        boolean auth;
        Handler handler;
    }

    static final class Match {
        Handler handler;
        boolean auth;
        Map<String, String> params = new HashMap<>();
    }

    private final List<Route> routes = new ArrayList<>();

    void add(String method, String pattern, boolean auth, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.parts = pattern.split("/");
        r.auth = auth;
        r.handler = handler;
        routes.add(r);
    }

    /** The matching route, or null; throws 405 when the path exists only for another method. */
    Match find(String method, List<String> segments) {
        boolean otherMethod = false;
        for (Route r : routes) {
            Map<String, String> params = match(r.parts, segments);
            if (params == null) continue;
            if (!r.method.equals(method)) {
                otherMethod = true;
                continue;
            }
            Match m = new Match();
            m.handler = r.handler;
            m.auth = r.auth;
            m.params = params;
            return m;
        }
        if (otherMethod) throw new Fail(405, "method_not_allowed", method + " is not allowed here");
        return null;
    }

    private static Map<String, String> match(String[] parts, List<String> segs) {
        Map<String, String> params = new HashMap<>();
        int i = 0;
        for (; i < parts.length; i++) {
            String p = parts[i];
            boolean optional = p.endsWith("?}");
            if (i >= segs.size()) {
                if (optional) continue;
                return null;
            }
            if (p.startsWith("{")) {
                params.put(p.substring(1, p.length() - (optional ? 2 : 1)), segs.get(i));
            } else if (!p.equals(segs.get(i))) {
                return null;
            }
        }
        return segs.size() <= parts.length ? params : null;
    }
}
