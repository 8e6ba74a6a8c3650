/*
 * A stand-in for the panel server, NOT the real panel: a plain HTTP server on 127.0.0.1 answering the routes the
 * player's PlayerApiClient calls, so that the player's own code can run here. Its answers are computed from the codes
 * and tokens it issues, the plan folder (--dir), the heartbeats and plays it receives, and its own clock.
 *
 *   --port N (default 4000, 0 = any free port)   --dir FOLDER (default stubs/sample)   --ttl S (code validity, 300 s)
 *   FOLDER/plan.json  the plan without version and generatedAt; each media entry gives id, kind and file (a name in
 *                     FOLDER/media), optionally width/height/durationMs. Computed per request: url, bytes, sha256,
 *                     mime, an image's size, the screen's id and name (of the asking screen) and the version (a hash
 *                     of plan.json and the files in FOLDER/media).
 *   FOLDER/updates/   <versionCode>.apk: the highest is offered in heartbeats of players reporting a lower
 *                     appVersionCode (or none).
 * Operator lines on stdin: pair CODE NAME (CODE may be typed "ABC DEF") | cmd NAME refresh|restart|reboot | revoke NAME | list
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import kotlinx.serialization.json.*;

public final class PanelServer {
    static final List<String> AUTH = List.of("POST /api/player/heartbeat", "GET /api/player/plan", "POST /api/player/plays");

    static final class Pending { String code, pollToken, model; long expiresAt; Screen screen; }
    static final class Screen { String id, name, token; int plays; final List<String> commands = new ArrayList<>(); }

    final Path dir;
    final long ttlMs;
    final SecureRandom random = new SecureRandom();
    final Map<String, Pending> byCode = new HashMap<>(), byPollToken = new HashMap<>();
    final Map<String, Screen> byToken = new LinkedHashMap<>();

    PanelServer(Path dir, long ttlMs) { this.dir = dir; this.ttlMs = ttlMs; }

    public static void main(String[] args) throws IOException {
        Map<String, String> opt = new HashMap<>(Map.of("--port", "4000", "--dir", "stubs/sample", "--ttl", "300"));
        for (int i = 0; i + 1 < args.length; i += 2) if (opt.put(args[i], args[i + 1]) == null) throw new IllegalArgumentException("unknown option " + args[i]);
        PanelServer panel = new PanelServer(Paths.get(opt.get("--dir")), Long.parseLong(opt.get("--ttl")) * 1000);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(opt.get("--port"))), 0);
        http.createContext("/", panel::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("PORT " + http.getAddress().getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) log(panel.operator(line.trim()));
    }

    synchronized String operator(String line) {
        String verb = line.split("\\s+")[0], rest = line.substring(verb.length()).trim(), last = rest.substring(rest.lastIndexOf(' ') + 1);
        long now = System.currentTimeMillis();
        java.util.regex.Matcher pair = java.util.regex.Pattern.compile("pair\\s+(\\w{3}) ?(\\w{3})\\s+(.+)").matcher(line);
        if (pair.matches()) { // the code as typed or as the screen shows it, "ABC DEF"
            Pending p = byCode.get((pair.group(1) + pair.group(2)).toUpperCase());
            if (p == null || p.expiresAt <= now) return "no valid code " + pair.group(1) + pair.group(2);
            Screen s = p.screen = new Screen();
            s.id = "screen-" + p.code; s.name = pair.group(3); s.token = token();
            byToken.put(s.token, s);
            return "paired " + p.code + " -> " + s.name + " (" + s.id + ")";
        }
        if (verb.equals("cmd") && List.of("refresh", "restart", "reboot").contains(last)) {
            String name = rest.substring(0, rest.length() - last.length()).trim();
            List<Screen> screens = named(name);
            screens.forEach(s -> s.commands.add(last));
            return screens.isEmpty() ? "no screen " + name : "queued " + last + " for " + name;
        }
        if (verb.equals("revoke") && !rest.isEmpty()) {
            List<Screen> screens = named(rest);
            screens.forEach(s -> byToken.remove(s.token));
            return screens.isEmpty() ? "no screen " + rest : "revoked " + rest;
        }
        if (verb.equals("list")) {
            StringJoiner out = new StringJoiner("\n").setEmptyValue("no codes, no screens");
            byCode.values().removeIf(p -> p.expiresAt <= now && p.screen == null);
            byCode.values().forEach(p -> out.add("code " + p.code + " (" + p.model + ") " + (p.screen != null ? "paired" : (p.expiresAt - now) / 1000 + " s left")));
            byToken.values().forEach(s -> out.add("screen " + s.name + " (" + s.id + "): " + s.plays + " plays, queued " + s.commands));
            return out.toString();
        }
        return "usage: pair CODE NAME | cmd NAME refresh|restart|reboot | revoke NAME | list";
    }

    List<Screen> named(String name) { return byToken.values().stream().filter(s -> s.name.equals(name)).toList(); }

    void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath(), route = x.getRequestMethod() + " " + path;
            Path file = dir.resolve(path.substring(1));
            if (route.matches("GET /(media|updates)/[^/]+") && !path.contains("..") && Files.isRegularFile(file)) {
                x.getResponseHeaders().set("Content-Type", mime(file));
                x.sendResponseHeaders(200, Files.size(file));
                Files.copy(file, x.getResponseBody());
                log("served " + path + " (" + Files.size(file) + " bytes)");
                return;
            }
            if (!route.matches("POST /api/player/(register|poll)") && !AUTH.contains(route)) { send(x, 404, obj("error", "not found: " + route)); return; }
            String auth = Objects.toString(x.getRequestHeaders().getFirst("Authorization"), "");
            Screen screen;
            synchronized (this) { screen = auth.startsWith("Bearer ") ? byToken.get(auth.substring(7).trim()) : null; }
            if (AUTH.contains(route) && screen == null) { send(x, 401, obj("error", "unknown or revoked token")); return; }
            JsonObject body = route.startsWith("POST ") ? JsonElementKt.getJsonObject(
                    Json.Default.parseToJsonElement(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))) : null;
            send(x, 200, api(route, screen, x.getRequestURI().getQuery(), body));
        } catch (Exception e) {
            log("failed " + x.getRequestURI() + ": " + e);
            try { send(x, 400, obj("error", e.toString())); } catch (IOException ignored) { }
        } finally {
            x.close();
        }
    }

    synchronized JsonObject api(String route, Screen screen, String query, JsonObject body) throws Exception {
        long now = System.currentTimeMillis();
        switch (route) {
            case "POST /api/player/register" -> {
                Pending p = new Pending();
                do p.code = code(); while (byCode.containsKey(p.code));
                p.pollToken = token(); p.model = str(body, "model"); p.expiresAt = now + ttlMs;
                byCode.put(p.code, p);
                byPollToken.put(p.pollToken, p);
                log("register " + p.model + " (app " + str(body, "appVersion") + ", device " + str(body, "deviceId")
                        + "): code " + p.code + ", valid " + ttlMs / 1000 + " s");
                return obj("code", p.code, "pollToken", p.pollToken, "expiresAt", Instant.ofEpochMilli(p.expiresAt).toString(),
                        "pollEverySeconds", 5, "serverTime", now);
            }
            case "POST /api/player/poll" -> {
                Pending p = byPollToken.get(str(body, "pollToken"));
                boolean paired = p != null && p.screen != null && byToken.containsKey(p.screen.token);
                if (paired || p == null || p.expiresAt <= now) {
                    if (p != null) { byPollToken.remove(p.pollToken); byCode.remove(p.code); }
                    if (!paired) return obj("status", "expired", "serverTime", now);
                    log("poll: code " + p.code + " paired, token handed to " + p.screen.name);
                    return obj("status", "paired", "token", p.screen.token, "screenId", p.screen.id, "screenName", p.screen.name, "serverTime", now);
                }
                return obj("status", "pending", "serverTime", now);
            }
            case "POST /api/player/heartbeat" -> {
                List<String> commands = List.copyOf(screen.commands);
                screen.commands.clear();
                JsonElement playing = body.get("nowPlaying");
                String appCode = str(body, "appVersionCode");
                log("heartbeat " + screen.name + ": plan " + str(body, "planVersion") + ", clock trusted "
                        + str(body, "clockTrusted") + ", playing " + (playing instanceof JsonObject o ? str(o, "mediaId") : "-")
                        + ", info " + body.get("info") + (commands.isEmpty() ? "" : ", sent " + commands));
                return obj("serverTime", now, "commands", commands, "update", offer(appCode == null ? 0 : Integer.parseInt(appCode)));
            }
            case "GET /api/player/plan" -> {
                JsonObject plan = plan(screen, now);
                String asked = query != null && query.startsWith("version=") ? query.substring(8) : null;
                boolean unchanged = plan != null && str(plan, "version").equals(asked);
                log("plan for " + screen.name + ": " + (plan == null ? "none (no plan.json)"
                        : str(plan, "version") + (unchanged ? " unchanged" : " sent (player had " + asked + ")")));
                return obj("unchanged", unchanged, "plan", unchanged ? null : plan, "serverTime", now);
            }
            default -> {
                JsonArray plays = JsonElementKt.getJsonArray(body.get("plays"));
                for (JsonElement e : plays) {
                    JsonObject p = JsonElementKt.getJsonObject(e);
                    log("play " + screen.name + ": " + str(p, "mediaId") + " in " + str(p, "playlistId") + " at "
                            + Instant.ofEpochMilli(Long.parseLong(str(p, "startedAt"))) + " for " + str(p, "durationMs") + " ms, clock trusted "
                            + str(p, "clockTrusted") + " [" + str(p, "id") + "]");
                }
                screen.plays += plays.size();
                log("plays from " + screen.name + ": accepted " + plays.size() + ", total " + screen.plays);
                return obj("accepted", plays.size(), "serverTime", now);
            }
        }
    }

    JsonObject plan(Screen screen, long now) throws Exception {
        Path planFile = dir.resolve("plan.json"), mediaDir = dir.resolve("media");
        if (!Files.isRegularFile(planFile)) return null;
        JsonObject src = JsonElementKt.getJsonObject(Json.Default.parseToJsonElement(Files.readString(planFile)));
        MessageDigest version = MessageDigest.getInstance("SHA-256");
        version.update(Files.readAllBytes(planFile));
        try (Stream<Path> files = Files.list(mediaDir)) {
            for (Path f : files.sorted().toList()) version.update((f.getFileName() + "\0" + sha256(f) + "\0").getBytes(StandardCharsets.UTF_8));
        }
        List<JsonObject> media = new ArrayList<>();
        for (JsonElement e : JsonElementKt.getJsonArray(src.get("media"))) {
            JsonObject m = JsonElementKt.getJsonObject(e);
            Path f = mediaDir.resolve(str(m, "file"));
            if (!Files.isRegularFile(f)) { log("plan: " + f + " missing, media " + str(m, "id") + " left out"); continue; }
            int width = Integer.parseInt(Objects.toString(str(m, "width"), "0")), height = Integer.parseInt(Objects.toString(str(m, "height"), "0"));
            var image = "image".equals(str(m, "kind")) && width == 0 ? ImageIO.read(f.toFile()) : null;
            if (image != null) { width = image.getWidth(); height = image.getHeight(); }
            media.add(obj("id", str(m, "id"), "kind", str(m, "kind"), "url", "/media/" + f.getFileName(), "sha256", sha256(f),
                    "bytes", Files.size(f), "mime", mime(f), "width", width, "height", height, "durationMs", m.get("durationMs")));
        }
        JsonObject s = JsonElementKt.getJsonObject(src.get("screen"));
        return obj("version", HexFormat.of().formatHex(version.digest()).substring(0, 12), "generatedAt", Instant.ofEpochMilli(now).toString(),
                "screen", obj("id", screen.id, "name", screen.name, "orientation", str(s, "orientation"), "timezone", str(s, "timezone")),
                "playlists", src.get("playlists"), "media", media, "feeds", src.get("feeds"), "layout", src.get("layout"));
    }

    JsonObject offer(int appVersionCode) throws Exception {
        Path updates = dir.resolve("updates"), best;
        if (!Files.isDirectory(updates)) return null;
        try (Stream<Path> files = Files.list(updates)) {
            best = files.filter(f -> f.getFileName().toString().matches("\\d{1,9}\\.apk")).max(Comparator.comparingInt(PanelServer::versionCode)).orElse(null);
        }
        return best == null || versionCode(best) <= appVersionCode ? null
                : obj("versionCode", versionCode(best), "url", "/updates/" + best.getFileName(), "sha256", sha256(best), "bytes", Files.size(best));
    }

    static int versionCode(Path apk) { return Integer.parseInt(apk.getFileName().toString().replace(".apk", "")); }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    String code() { // six letters/digits without the look-alikes 0, O, 1, I
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 6) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        return sb.toString();
    }

    static void send(HttpExchange x, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }

    static void log(String line) { System.out.println(line); }

    static String mime(Path f) throws IOException {
        return f.toString().endsWith(".mp4") ? "video/mp4" : Objects.toString(Files.probeContentType(f), "application/octet-stream");
    }

    static String sha256(Path f) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(f)));
    }

    /** A string, number or boolean field's content; null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        return o != null && o.get(key) instanceof JsonPrimitive p ? JsonElementKt.getContentOrNull(p) : null;
    }

    /** Key/value pairs; null values are left out (the player's Json has explicitNulls = false). */
    static JsonObject obj(Object... kv) {
        Map<String, JsonElement> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], json(kv[i + 1]));
        return new JsonObject(map);
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return JsonElementKt.JsonPrimitive(n);
        if (v instanceof Boolean b) return JsonElementKt.JsonPrimitive(b);
        if (v instanceof List<?> list) return new JsonArray(list.stream().map(PanelServer::json).toList());
        return JsonElementKt.JsonPrimitive(v.toString());
    }
}
