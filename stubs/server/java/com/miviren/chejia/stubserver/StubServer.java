// Stand-in for the app's API server (not to be had here): an HTTP server on 127.0.0.1 that answers
// every api_act of net.INetService from data in memory (see README.md, "The API server stand-in").
package com.miviren.chejia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's API server (the one behind net.INetService / NetHelper.getUrl()), which
 * can't be had here. It listens on 127.0.0.1 only, speaks the app's protocol (POST /?api_act=act
 * with a form signed as net.RequestContent signs it, JSON answers {"code":1000,"msg":..,"record":..}),
 * keeps its data in memory, seeded from one JSON file, and does each action's work on that data
 * (see Acts). SMS is another company's service: a "sent" SMS code is only logged to stdout and
 * listed at GET /codes (and {@link #lastSmsCode}); picture codes are served as PNG at
 * GET /chkcode/login|reg/&lt;device&gt; and listed the same way ({@link #lastPictureCode}). The pay
 * gateway's notice that an order was paid is GET /notify/pay?trade_id=..; uploads are served at
 * /upload/.., QR pictures at /qr?text=.., placeholder pictures at /img/.., tiny H5 pages at /h5/...
 * A request whose sign is wrong (1002) or whose timestamp is more than chejia.server.maxSkew seconds
 * (default 300; 0 turns the check off) away from this clock (1003) is refused.
 *
 * Start: main (system properties chejia.server.port, default 8086, and chejia.server.data, default
 * stubs/server/seed.json) or {@link #start(int)} / {@link #stop()} from a test in the same JVM.
 */
public final class StubServer {

    static final String API_KEY = "YOUR_API_KEY";
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final String COOKIE = "CJSID";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static volatile StubServer current;

    private final HttpServer http;
    private final ExecutorService pool;
    final Db db;
    final Acts acts;
    private final SecureRandom random = new SecureRandom();
    /** Sessions by cookie value. */
    final Map<String, Session> sessions = new HashMap<>();
    /** Last SMS code per phone. */
    final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    /** Last picture code per device token (the IMEI in the image URL). */
    final Map<String, String> pictureCodes = new LinkedHashMap<>();
    /** Picture codes that passed checkImageCode and are not used yet. */
    final Set<String> passedPictureCodes = new HashSet<>();
    /** Uploaded files, by the name in their URL. */
    final Map<String, byte[]> uploads = new HashMap<>();

    static final class Session {
        String id;
        int userId;
        int storeId;
        double lat, lng;
    }

    static final class SmsCode {
        String code;
        int type;
        long time;
        boolean used;
    }

    private StubServer(int port, String dataPath) throws IOException {
        db = new Db(dataPath);
        acts = new Acts(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port with the seed file of chejia.server.data. */
    public static StubServer start(int port) throws IOException {
        return start(port, System.getProperty("chejia.server.data", "stubs/server/seed.json"));
    }

    public static synchronized StubServer start(int port, String dataPath) throws IOException {
        StubServer s = new StubServer(port, dataPath);
        s.http.start();
        current = s;
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port() + "/ (data " + dataPath + ")");
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The running server (the last one started), or null. */
    public static StubServer current() {
        return current;
    }

    /** Last SMS code "sent" to the phone by the running server, or null. */
    public static String lastSmsCode(String mobile) {
        StubServer s = current;
        if (s == null) return null;
        synchronized (s.db) {
            SmsCode c = s.smsCodes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    /** Last picture code shown to the device (token = IMEI in the image URL), or null. */
    public static String lastPictureCode(String token) {
        StubServer s = current;
        if (s == null) return null;
        synchronized (s.db) {
            return s.pictureCodes.get(token);
        }
    }

    /**
     * Makes the device's next picture code as GET /chkcode/&lt;kind&gt;/&lt;token&gt; does (for a test
     * whose image loader does not fetch the picture) and returns it.
     */
    public String newPictureCode(String kind, String token) {
        String code;
        synchronized (db) {
            code = String.valueOf(1000 + random.nextInt(9000));
            pictureCodes.put(token, code);
        }
        System.out.println("[stub-server] picture code (" + kind + ") for device " + token + ": " + code);
        return code;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("chejia.server.port", "8086"));
        start(port);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                handleApi(ex, query);
            } else {
                handleGet(ex, path, query);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, Map<String, String> query) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type, form, files);
        } else {
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        // The form's api_act is the one the caller signed; the query names the endpoint.
        String act = form.get("api_act");
        if (act == null || act.isEmpty()) act = query.get("api_act");
        if (act == null || act.isEmpty()) act = query.get("apiact");
        JsonObject answer;
        String setCookie = null;
        String refused = checkSign(form);
        if (act == null || act.isEmpty()) {
            answer = envelope(1001, "缺少api_act", null);
        } else if (refused != null) {
            answer = envelope(refused.startsWith("时间") ? 1003 : 1002, refused, null);
        } else {
            Req q = new Req(this, act, form, files, base(ex), cookie(ex));
            synchronized (db) {
                answer = acts.run(q);
            }
            if (q.newSessionId != null) {
                setCookie = COOKIE + "=" + q.newSessionId + "; Path=/; HttpOnly";
            }
        }
        System.out.println("[stub-server] " + act + " -> " + answer.get("code") + " " + answer.get("msg"));
        if (setCookie != null) ex.getResponseHeaders().add("Set-Cookie", setCookie);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject envelope(int code, String msg, JsonElement record) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (record != null) o.add("record", record);
        return o;
    }

    private void handleGet(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String[] p = path.split("/");
        if (path.startsWith("/chkcode/") && p.length >= 4) {
            send(ex, 200, "image/png", Png.digits(newPictureCode(p[2], p[3])));
        } else if (path.equals("/codes")) {
            StringBuilder sb = new StringBuilder("SMS codes (last per phone):\n");
            synchronized (db) {
                for (Map.Entry<String, SmsCode> e : smsCodes.entrySet()) {
                    sb.append(e.getKey()).append(' ').append(e.getValue().code).append(" type=").append(e.getValue().type)
                            .append(e.getValue().used ? " (used)" : "").append('\n');
                }
                sb.append("\nPicture codes (last per device):\n");
                for (Map.Entry<String, String> e : pictureCodes.entrySet()) {
                    sb.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
                }
            }
            send(ex, 200, "text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/upload/") && p.length >= 3) {
            byte[] b;
            synchronized (db) {
                b = uploads.get(p[2]);
            }
            if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, p[2].endsWith(".png") ? "image/png" : "image/jpeg", b);
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", Png.solid(48, 48, Math.abs(path.hashCode()) & 0xffffff));
        } else if (path.equals("/qr")) {
            send(ex, 200, "image/png", Png.qr(query.get("text") == null ? "" : query.get("text")));
        } else if (path.startsWith("/notify/pay")) {
            String msg;
            synchronized (db) {
                msg = acts.payNotify(query.get("trade_id"));
            }
            send(ex, 200, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/h5")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>H5</title></head><body><p>" + path + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host + "/";
    }

    private static String cookie(HttpExchange ex) {
        java.util.List<String> all = ex.getRequestHeaders().get("Cookie");
        if (all == null) return null;
        for (String line : all) {
            for (String part : line.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- signing

    /** Recomputes the sign as RequestContent.getSign does; null when the request may pass. */
    static String checkSign(Map<String, String> f) {
        if (!API_KEY.equals(f.get("api_key"))) return "api_key错误";
        String ts = f.get("timestamp");
        StringBuilder sb = new StringBuilder(SIGN_SECRET);
        sb.append("api_act").append(f.get("api_act"));
        sb.append("api_key").append(API_KEY);
        sb.append("data");
        String data = f.get("data");
        if (data != null && !data.isEmpty()) sb.append(data);
        sb.append("device").append("android");
        sb.append("screenw").append(f.get("screenw"));
        sb.append("timestamp").append(ts);
        sb.append("v").append(f.get("v"));
        if (!md5(sb.toString()).equalsIgnoreCase(f.get("sign") == null ? "" : f.get("sign"))) return "签名错误";
        long maxSkew = Long.parseLong(System.getProperty("chejia.server.maxSkew", "300"));
        if (maxSkew > 0) {
            long t;
            try {
                t = Long.parseLong(ts);
            } catch (NumberFormatException e) {
                return "时间戳错误";
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - t) > maxSkew) return "时间戳已过期";
        }
        return null;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- codes

    /** Makes a 6-digit SMS code for the phone and "sends" it (log + /codes). */
    String newSmsCode(String mobile, int type) {
        SmsCode c = new SmsCode();
        c.code = String.valueOf(100000 + random.nextInt(900000));
        c.type = type;
        c.time = System.nanoTime();
        smsCodes.put(mobile, c);
        System.out.println("[stub-server] SMS code for " + mobile + " (type " + type + "): " + c.code);
        return c.code;
    }

    /** Checks an SMS code (as the app sends it, maybe an int); consume = it can't be used again. */
    boolean checkSmsCode(String mobile, String code, boolean consume) {
        SmsCode c = smsCodes.get(mobile);
        if (c == null || c.used || code == null) return false;
        if (System.nanoTime() - c.time > 30L * 60 * 1000_000_000L) return false;
        boolean ok;
        try {
            ok = Long.parseLong(code.trim()) == Long.parseLong(c.code);
        } catch (NumberFormatException e) {
            ok = false;
        }
        if (ok && consume) c.used = true;
        return ok;
    }

    String newSessionId() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ---------------------------------------------------------------- form parsing

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            try {
                m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (Exception e) {
                m.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return m;
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            String h = headers.toLowerCase();
            boolean binary = h.contains("content-type:") && !h.contains("content-type: text/") && !h.contains("content-type: application/json");
            if (filename != null || name == null || binary) {
                files.put(filename == null || filename.isEmpty() ? "file" + files.size() : filename, content);
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonObject parseJson(String s) {
        if (s == null || s.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ---------------------------------------------------------------- PNG

    /** Small PNG writer: picture codes as 7-segment digits, placeholders, QR codes. */
    static final class Png {
        // segments a,b,c,d,e,f,g per digit
        private static final int[] SEG = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

        static byte[] digits(String code) {
            int w = 24 * code.length() + 16, h = 48;
            int[] px = new int[w * h];
            java.util.Arrays.fill(px, 0xf2f2e6);
            for (int k = 0; k < code.length(); k++) {
                int d = code.charAt(k) - '0';
                if (d < 0 || d > 9) continue;
                int x = 10 + 24 * k, y = 8 + (k % 2) * 2, s = SEG[d], c = 0x20306a;
                if ((s & 1) != 0) rect(px, w, x + 2, y, 12, 3, c);
                if ((s & 2) != 0) rect(px, w, x + 13, y + 1, 3, 14, c);
                if ((s & 4) != 0) rect(px, w, x + 13, y + 16, 3, 14, c);
                if ((s & 8) != 0) rect(px, w, x + 2, y + 29, 12, 3, c);
                if ((s & 16) != 0) rect(px, w, x, y + 16, 3, 14, c);
                if ((s & 32) != 0) rect(px, w, x, y + 1, 3, 14, c);
                if ((s & 64) != 0) rect(px, w, x + 2, y + 14, 12, 3, c);
            }
            for (int i = 0; i < w; i += 7) rect(px, w, i, (i * 7) % h, 2, 2, 0x9a9a9a);
            return encode(w, h, px);
        }

        static byte[] solid(int w, int h, int rgb) {
            int[] px = new int[w * h];
            java.util.Arrays.fill(px, rgb);
            return encode(w, h, px);
        }

        static byte[] qr(String text) {
            try {
                BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
                int w = m.getWidth(), h = m.getHeight();
                int[] px = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) px[y * w + x] = m.get(x, y) ? 0 : 0xffffff;
                }
                return encode(w, h, px);
            } catch (Exception e) {
                return solid(48, 48, 0xcccccc);
            }
        }

        private static void rect(int[] px, int w, int x, int y, int rw, int rh, int c) {
            int h = px.length / w;
            for (int j = y; j < y + rh && j < h; j++) {
                for (int i = x; i < x + rw && i < w; i++) px[j * w + i] = c;
            }
        }

        private static byte[] encode(int w, int h, int[] px) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = px[y * w + x];
                    raw.write(c >> 16 & 0xff);
                    raw.write(c >> 8 & 0xff);
                    raw.write(c & 0xff);
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            def.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x89);
            out.write('P');
            out.write('N');
            out.write('G');
            out.write(0x0d);
            out.write(0x0a);
            out.write(0x1a);
            out.write(0x0a);
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(8);
            ihdr.write(2);
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void int32(ByteArrayOutputStream o, int v) {
            o.write(v >>> 24);
            o.write(v >>> 16 & 0xff);
            o.write(v >>> 8 & 0xff);
            o.write(v & 0xff);
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            int32(out, data.length);
            byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
            out.write(t, 0, 4);
            out.write(data, 0, data.length);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            int32(out, (int) crc.getValue());
        }
    }
}
