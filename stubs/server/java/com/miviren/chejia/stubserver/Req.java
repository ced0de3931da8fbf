// Stand-in for the app's API server (not to be had here): one API call as the server reads it.
package com.miviren.chejia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One API call of the stand-in server: its act, its "data" JSON, its files and its session. */
final class Req {

    /** An answer other than success: code and message of the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final StubServer srv;
    final String act;
    final Map<String, String> form;
    final JsonObject data;
    final Map<String, byte[]> files;
    /** Base URL of this server as the app reaches it, ending with "/". */
    final String base;
    StubServer.Session session;
    /** Set when this call opened a session (login): the Set-Cookie value. */
    String newSessionId;

    Req(StubServer srv, String act, Map<String, String> form, Map<String, byte[]> files, String base, String cookie) {
        this.srv = srv;
        this.act = act;
        this.form = form;
        this.files = files;
        this.base = base;
        this.data = StubServer.parseJson(form.get("data"));
        this.session = cookie == null ? null : srv.sessions.get(cookie);
    }

    boolean has(String k) {
        JsonElement e = data.get(k);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    String s(String k) {
        JsonElement e = data.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int i(String k) {
        return i(k, 0);
    }

    int i(String k, int def) {
        try {
            return has(k) ? (int) Double.parseDouble(s(k)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k) {
        try {
            return has(k) ? Double.parseDouble(s(k)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON array field (the app sends arrays of numbers or strings). */
    List<String> list(String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = data.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        } else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            for (String p : e.getAsString().split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    JsonArray arr(String k) {
        JsonElement e = data.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    int page() {
        int p = i("page", 0);
        if (p <= 0) p = i("pages", 1);
        return Math.max(1, p);
    }

    int pageSize() {
        int n = i("pagesize", 0);
        if (n <= 0) n = i("pageSize", 10);
        return n > 0 ? n : 10;
    }

    /** The logged-in user; answers 1007 (login needed) when there is none. */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new Fail(1007, "请先登录");
        return u;
    }

    JsonObject userOrNull() {
        if (session == null || session.userId <= 0) return null;
        return srv.db.byId("users", session.userId);
    }

    /** Opens (or reuses) this client's session for the user. */
    void login(JsonObject u) {
        if (session == null) {
            session = new StubServer.Session();
            session.id = srv.newSessionId();
            srv.sessions.put(session.id, session);
            newSessionId = session.id;
        }
        session.userId = Db.i(u, "id");
        session.storeId = 0;
    }

    void logout() {
        if (session != null) {
            srv.sessions.remove(session.id);
            session = null;
        }
    }

    /** Absolute URL for a stored path ("img/x.png", "upload/y.png"); absolute URLs stay. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    static Fail fail(String msg) {
        return new Fail(1001, msg);
    }
}
