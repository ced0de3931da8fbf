// Stand-in for the app's API server (not to be had here): its data, seeded from stubs/server/seed.json.
package com.miviren.chejia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** The stand-in server's data: the seed file's collections, kept and changed in memory. */
final class Db {

    final JsonObject root;

    Db(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        root = new JsonParser().parse(text).getAsJsonObject();
    }

    JsonArray coll(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll(name)) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject byId(String name, int id) {
        return find(name, "id", String.valueOf(id));
    }

    JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : coll(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(s(o, key))) return o;
        }
        return null;
    }

    int nextId(String name, String key) {
        int max = 0;
        for (JsonElement e : coll(name)) max = Math.max(max, i(e.getAsJsonObject(), key));
        return max + 1;
    }

    JsonObject add(String name, JsonObject o) {
        coll(name).add(o);
        return o;
    }

    void remove(String name, JsonObject o) {
        coll(name).remove(o);
    }

    JsonObject conf() {
        JsonElement e = root.get("config");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ------------------------------------------------------------ field helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            String v = s(o, k);
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        try {
            String v = s(o, k);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        try {
            String v = s(o, k);
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a(o, k)) {
            try {
                out.add((int) Double.parseDouble(e.getAsString()));
            } catch (RuntimeException ignored) {
                // not a number: skipped
            }
        }
        return out;
    }

    static JsonArray intArray(Collection<Integer> values) {
        JsonArray a = new JsonArray();
        for (Integer v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? new JsonObject() : new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else o.addProperty(key, v.toString());
        }
        return o;
    }

    // ------------------------------------------------------------ time

    /** Wall-clock seconds (java.time, so a test host's faked System clock does not move data dates). */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String tip(long secs) {
        return secs <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
    }

    static String day(long secs) {
        return secs <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
    }

    /** Seconds of a "yyyy-MM-dd[ HH:mm]" text, or of a number of seconds; 0 when unknown. */
    static long secs(String text) {
        if (text == null || text.trim().isEmpty()) return 0;
        String t = text.trim();
        try {
            return (long) Double.parseDouble(t);
        } catch (NumberFormatException ignored) {
            // a date text
        }
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd", "yyyy/MM/dd"};
        for (String f : formats) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(t).getTime() / 1000;
            } catch (Exception ignored) {
                // next format
            }
        }
        return 0;
    }

    // ------------------------------------------------------------ paging

    /** One page of rows plus the page info the app's PageInfo reads. */
    static final class Page {
        final JsonArray rows = new JsonArray();
        final JsonObject info = new JsonObject();
        final int total;
        final int pages;

        Page(List<? extends JsonElement> all, int page, int size) {
            total = all.size();
            pages = (total + size - 1) / size;
            int from = (page - 1) * size;
            for (int k = from; k < Math.min(total, from + size); k++) rows.add(all.get(k));
            info.addProperty("pages", pages);
            info.addProperty("counts", total);
            info.addProperty("pagesize", size);
        }

        /** {dataKey: rows, pageKey: info}. */
        JsonObject wrap(String dataKey, String pageKey) {
            JsonObject o = new JsonObject();
            o.add(dataKey, rows);
            o.add(pageKey, info);
            return o;
        }
    }
}
