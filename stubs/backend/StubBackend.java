package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on loopback that
 * keeps its data in memory, seeded from seed.json beside it, and computes every answer from it.
 * AI generation is not rebuilt (see CreationCommands).
 *
 * Requests are {@code POST /<command code>} with the params as a JSON object and the user token in
 * the "token" header; answers are {"code":0,"message":"...","data":...}, a non-zero code being a
 * failure with its message. Commands served:
 * <ul>
 * <li>1031 works page (currentPage, pageSize, fcodes): data.records, data.total</li>
 * <li>1037 rename work (id, taskName); 1038 delete work (id)</li>
 * <li>1045 points records page (currentPage, pageSize): data.records, data.total</li>
 * <li>1303 example comics page (typeid, page, pagesize, keyword): data.list, data.total (left out
 * for the types that seed.json marks as not counted); a type with no examples is refused</li>
 * <li>13230 resource library (belongType, keyword, gender, favorite): data.list</li>
 * <li>the creation commands of {@link CreationCommands} (comic id "id"): 13201 points a script costs
 * (script): data.points; 13202 create comic (title, script, style); 13203 keep assets and go on to
 * the panels (assetIds); 13204 generate one asset's image (assetId); 13205 poll assets: data.list;
 * 13206 delete asset (assetId); 13207 generate storyboards (panels); 13208 storyboards: data.list;
 * 13209 generate scene images; 13210 scenes: data.list; 13211 merge; 13219 comic status (each poll
 * moves the running task on). 13202, 13203, 13207, 13209, 13211 and 13219 answer the comic.</li>
 * </ul>
 * Pages: {@code GET /page/<name>} (privacy, terms, contact, eva, personal, publicity, log),
 * {@code GET /files/<id>.mp4}, a work's video as the stand-in renders it (a silent WAV, one second
 * per scene of the work's comic), and {@code GET /files/tutorial.mp4}, the creation screen's
 * tutorial video (a silent WAV of 3 s). The player sniffs the format, so the paths keep the .mp4.
 *
 * Run alone: {@code java -cp <classes and gson> backend.StubBackend [port]} (default 8090).
 */
public class StubBackend {

    /** A command's answer to its params; throws Failure for a non-zero code. */
    public interface Command {
        JsonElement run(JsonObject params, String token);
    }

    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Object lock = new Object();
    final JsonObject data;
    private final HttpServer server;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    public StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed;
        try (InputStream in = StubBackend.class.getResourceAsStream("seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        data = JsonParser.parseString(seed.replace("{base}", baseUrl())).getAsJsonObject();
        commands.put("1031", (p, token) -> page(loggedIn(token).getAsJsonArray("works"), p, "currentPage", "pageSize", "records", true));
        commands.put("1037", (p, token) -> {
            find(loggedIn(token).getAsJsonArray("works"), str(p, "id"), "作品不存在").addProperty("taskName", str(p, "taskName"));
            return JsonNull.INSTANCE;
        });
        commands.put("1038", (p, token) -> {
            JsonArray works = loggedIn(token).getAsJsonArray("works");
            works.remove(find(works, str(p, "id"), "作品不存在"));
            return JsonNull.INSTANCE;
        });
        commands.put("1045", (p, token) -> page(loggedIn(token).getAsJsonArray("records"), p, "currentPage", "pageSize", "records", true));
        commands.put("1303", this::examples);
        commands.put("13230", this::resources);
        new CreationCommands(this).register(commands);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in backend at " + backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests a command code has had. */
    public int requestCount(String code) {
        AtomicInteger count = counts.get(code);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod())) {
            serveGet(exchange, path);
            return;
        }
        counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        JsonObject answer = new JsonObject();
        Command command = commands.get(path);
        try {
            if (command == null) {
                throw new Failure(404, "未知接口：" + path);
            }
            JsonElement params = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            String token = exchange.getRequestHeaders().getFirst("token");
            JsonElement result;
            synchronized (lock) {
                result = command.run(params.isJsonObject() ? params.getAsJsonObject() : new JsonObject(), token == null ? "" : token);
            }
            answer.addProperty("code", 0);
            answer.addProperty("message", "成功");
            answer.add("data", result);
        } catch (Failure f) {
            answer.addProperty("code", f.code);
            answer.addProperty("message", f.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveGet(HttpExchange exchange, String path) throws IOException {
        synchronized (lock) {
            if (path.startsWith("page/") && data.getAsJsonObject("pages").has(path.substring(5))) {
                String html = "<html><body>" + data.getAsJsonObject("pages").get(path.substring(5)).getAsString() + "</body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("files/tutorial.mp4")) {
                send(exchange, 200, "audio/wav", silence(3));
                return;
            }
            if (path.startsWith("files/") && path.endsWith(".mp4")) {
                String id = path.substring(6, path.length() - 4);
                JsonObject work = lookup(data.getAsJsonObject("user").getAsJsonArray("works"), id);
                if (work != null) {
                    JsonObject comic = lookup(data.getAsJsonArray("comics"), id);
                    send(exchange, 200, "audio/wav", silence(comic == null ? 1 : Math.max(1, comic.getAsJsonArray("scenes").size())));
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A silent WAV (8 kHz, 16-bit mono) of the given length. */
    private static byte[] silence(int seconds) throws IOException {
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        AudioInputStream audio = new AudioInputStream(new ByteArrayInputStream(new byte[16000 * seconds]), format, 8000L * seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(audio, AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The data of the user whose token is sent; a request without token is refused. */
    JsonObject loggedIn(String token) {
        if (token.isEmpty()) {
            throw new Failure(401, "请先登录");
        }
        return data.getAsJsonObject("user");
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int num(JsonObject object, String key, int defaultValue) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || str(object, key).isEmpty() ? defaultValue : value.getAsInt();
    }

    /** The item with the id, or null. */
    static JsonObject lookup(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (id.equals(str(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The item with the id; a missing one fails the command with the missing message. */
    static JsonObject find(JsonArray array, String id, String missing) {
        JsonObject item = lookup(array, id);
        if (item == null) {
            throw new Failure(1, missing);
        }
        return item;
    }

    /** One page (numbered from 1) of the items, under listKey, with the total when counted. */
    static JsonObject page(JsonArray items, JsonObject params, String pageKey, String sizeKey, String listKey, boolean counted) {
        int page = Math.max(1, num(params, pageKey, 1));
        int size = Math.max(1, num(params, sizeKey, 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add(listKey, list);
        if (counted) {
            result.addProperty("total", items.size());
        }
        return result;
    }

    private JsonElement examples(JsonObject params, String token) {
        String type = str(params, "typeid");
        String keyword = str(params, "keyword");
        JsonArray matching = new JsonArray();
        boolean known = false;
        for (JsonElement element : data.getAsJsonArray("examples")) {
            JsonObject example = element.getAsJsonObject();
            known |= type.equals(str(example, "typeid"));
            if (type.equals(str(example, "typeid")) && str(example, "title").contains(keyword)) {
                matching.add(example);
            }
        }
        if (!known) {
            throw new Failure(1, "分类不存在");
        }
        boolean counted = !data.getAsJsonArray("uncountedExampleTypes").contains(params.get("typeid"));
        return page(matching, params, "page", "pagesize", "list", counted);
    }

    private JsonElement resources(JsonObject params, String token) {
        int belongType = num(params, "belongType", 1);
        String keyword = str(params, "keyword");
        String gender = str(params, "gender");
        boolean favorite = params.has("favorite") && params.get("favorite").getAsBoolean();
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            if (num(resource, "belongType", 0) == belongType
                    && str(resource, "name").contains(keyword)
                    && (gender.isEmpty() || gender.equals(str(resource, "gender")))
                    && (!favorite || resource.get("favorite").getAsBoolean())) {
                list.add(resource);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }
}
