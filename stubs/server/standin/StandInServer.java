// Stand-in for the outside servers the app calls (none is reachable here). One local HTTP server,
// serving from the JSON files in stubs/server/data:
//  - the app's backend app-api.example: tourist token, SMS code (the code it sends is the one it
//    accepts), phone login (issues a token later calls are checked against), feedback (stored),
//    protocol list;
//  - the content API api.kuyinyun.com: call-show and ring columns, and pages cut by px/ps;
//  - the number-area API cx.shouji.360.cn: longest matching prefix of a small table;
//  - the key server KeyInfro calls: the key list, unencoded;
//  - wallpaper-cdn.example images and the media files the pages name (generated, with Range).
// The app reaches it through the setting callshow.host=http://127.0.0.1:PORT (app.cookie.HostSetting).
// Run: java -cp <test classes + gson> standin.StandInServer [port]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {
    private static final String BACKEND = "/ntyyap/agmbrv/";
    private static final String JSON = "application/json; charset=utf-8";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path data;
    private final HttpServer http;
    /** token -> phone ("" for a tourist) */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it */
    private final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();

    public StandInServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                Paths.get(System.getProperty("standin.data", "stubs/server/data")));
        server.start();
        System.out.println("stand-in server on " + server.base() + " (set callshow.host to it)");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith(BACKEND)) {
                backend(ex, path.substring(BACKEND.length()), q);
            } else if (path.equals("/p/q_col_sub")) {
                JsonElement cols = read("columns.json").getAsJsonObject().get(q.getOrDefault("id", ""));
                JsonObject out = new JsonObject();
                if (cols != null) {
                    JsonObject d = new JsonObject();
                    d.add("cols", cols);
                    out.add("data", d);
                }
                content(ex, q, out);
            } else if (path.equals("/p/q_colres_vr")) {
                content(ex, q, page("videos.json", q, "url", "pvurl"));
            } else if (path.equals("/p/q_colres")) {
                content(ex, q, page("rings.json", q, "audiourl", "imgurl"));
            } else if (path.equals("/phonearea.php")) {
                phoneArea(ex, q.getOrDefault("number", ""));
            } else if (path.equals("/account/acc/as")) {
                JsonObject out = new JsonObject();
                out.addProperty("code", 200);
                out.addProperty("data", read("keys.json").toString());
                send(ex, 200, JSON, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stand-in/sms")) {
                // the phone's inbox: the last code sent to a number (tests and the start command read it)
                String code = smsOutbox.get(q.getOrDefault("phone", ""));
                send(ex, code == null ? 404 : 200, "text/plain", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stand-in/feedback")) {
                send(ex, 200, JSON, gson.toJson(feedback).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".jpg")) {
                media(ex, "image/jpeg", image(path));
            } else if (path.startsWith("/media/")) {
                media(ex, path.endsWith(".mp4") ? "video/mp4" : "audio/aac", bytes(path, path.endsWith(".mp4") ? 200 * 1024 : 60 * 1024));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void backend(HttpExchange ex, String api, Map<String, String> q) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject body = api.endsWith(".json") ? body(ex) : new JsonObject();
        switch (api) {
            case "user/touristsRegisterOrGetInfo.json": {
                String known = body.has("token") ? body.get("token").getAsString() : null;
                reply(ex, 200, "success", tokenData(known != null && tokens.containsKey(known) ? known : issue("t-", "")));
                return;
            }
            case "user/sendAuthSms.json": {
                String phone = q.getOrDefault("phoneNumber", "");
                if (!phone.matches("1\\d{10}")) {
                    reply(ex, 400, "手机号格式不正确", null);
                    return;
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsOutbox.put(phone, code);
                System.out.println("stand-in SMS to " + phone + ": " + code);
                reply(ex, 200, "success", null);
                return;
            }
            case "user/phoneLoginAccount.json": {
                String phone = q.getOrDefault("phoneNumber", "");
                if (token == null || !tokens.containsKey(token)) {
                    reply(ex, 401, "token过期", null);
                } else if (!q.getOrDefault("code", "").equals(smsOutbox.get(phone))) {
                    reply(ex, 400, "验证码错误", null);
                } else {
                    smsOutbox.remove(phone);
                    reply(ex, 200, "success", tokenData(issue("u-", phone)));
                }
                return;
            }
            case "feedback/add.json": {
                if (token != null && !tokens.containsKey(token)) {
                    reply(ex, 401, "token过期", null);
                } else if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) {
                    reply(ex, 400, "反馈内容不能为空", null);
                } else {
                    feedback.add(body);
                    reply(ex, 200, "success", new JsonPrimitive("提交成功"));
                }
                return;
            }
            case "protocol/config/getConfig.json":
                reply(ex, 200, "success", read("backend.json").getAsJsonObject().get("protocols"));
                return;
            default:
                reply(ex, 404, "no such api", null);
        }
    }

    private String issue(String prefix, String phone) {
        String token = prefix + Long.toHexString(random.nextLong());
        tokens.put(token, phone);
        return token;
    }

    private static JsonObject tokenData(String token) {
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        return d;
    }

    /** One page of a column: items [px * ps, px * ps + ps); media paths point back at this server. */
    private JsonObject page(String file, Map<String, String> q, String... urlFields) throws IOException {
        JsonObject out = new JsonObject();
        JsonElement items = read(file).getAsJsonObject().get(q.getOrDefault("id", ""));
        if (items == null) return out;
        int px = Integer.parseInt(q.getOrDefault("px", "0"));
        int ps = Integer.parseInt(q.getOrDefault("ps", "10"));
        JsonArray all = items.getAsJsonArray();
        JsonArray page = new JsonArray();
        for (int i = px * ps; i < Math.min(all.size(), px * ps + ps); i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            for (String f : urlFields) item.addProperty(f, base() + item.get(f).getAsString());
            page.add(item);
        }
        out.add("data", page);
        return out;
    }

    /** The content API answers only requests that name their key (a); an unknown column has no data. */
    private void content(HttpExchange ex, Map<String, String> q, JsonObject out) throws IOException {
        if (q.getOrDefault("a", "").isEmpty()) out.remove("data");
        send(ex, 200, JSON, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void phoneArea(HttpExchange ex, String number) throws IOException {
        JsonObject table = read("phone_area.json").getAsJsonObject();
        JsonObject out = new JsonObject();
        for (int len = Math.min(7, number.length()); len >= 3; len--) {
            JsonElement hit = table.get(number.substring(0, len));
            if (hit != null) {
                out.add("data", hit);
                break;
            }
        }
        out.addProperty("code", out.has("data") ? 0 : 1);
        send(ex, 200, JSON, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a file, honouring "Range: bytes=N-" with 206 and Content-Range. */
    private void media(HttpExchange ex, String type, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (from >= file.length && from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(file, (int) from, file.length);
        send(ex, from > 0 ? 206 : 200, type, part);
    }

    /** A plain picture: one solid colour picked from the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** A generated media file: the same bytes for the same path every time. */
    private static byte[] bytes(String path, int size) {
        byte[] b = new byte[size];
        new java.util.Random(path.hashCode()).nextBytes(b);
        return b;
    }

    private JsonElement read(String file) throws IOException {
        try (Reader r = Files.newBufferedReader(data.resolve(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private void reply(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", data);
        send(ex, 200, JSON, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
