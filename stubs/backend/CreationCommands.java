package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend's commands of the comic creation screen. A comic (seed "comics") holds its
 * title, script, style, status, assets (roles 【name】 and scenes 「name」 of the script; an unnamed
 * one can't be stored and comes back without id), panels (the script's sentences), storyboards
 * (one per panel) and scenes (one per storyboard). AI generation is not rebuilt: each status poll
 * (13219, 13205) moves the running task one step on. A text containing a word of seed "refused"
 * fails the step that uses it with that word's reason: asset names, panel texts, the title at merge.
 * Comic statuses: 1 assets, 2 panels, 3 storyboards generating, 4 storyboards done, 5 scene images
 * generating, 6 scene images done, 7 merging, 8 merged (the video is added to the works), 11
 * storyboards failed, 12 merge failed (statusDesc says why). Asset statuses: 0 new, 1 generating,
 * 2 done; scene statuses: 2 generating, 3 done. A merge is refused until the scene images are done.
 */
class CreationCommands {
    private final StubBackend backend;
    private int next;

    CreationCommands(StubBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StubBackend.Command> commands) {
        put(commands, "13201", p -> {
            JsonObject points = new JsonObject();
            points.addProperty("points", sentences(StubBackend.str(p, "script")).size() * 10);
            return points;
        });
        put(commands, "13202", this::create);
        put(commands, "13203", p -> {
            JsonObject comic = comic(p);
            JsonArray kept = new JsonArray();
            for (JsonElement asset : comic.getAsJsonArray("assets")) {
                if (p.getAsJsonArray("assetIds").contains(asset.getAsJsonObject().get("id"))) {
                    kept.add(asset);
                }
            }
            comic.add("assets", kept);
            comic.addProperty("status", 2);
            return comic;
        });
        put(commands, "13204", p -> {
            if (StubBackend.str(p, "assetId").isEmpty()) {
                throw new StubBackend.Failure(1, "未命名的素材无法生成");
            }
            JsonObject asset = StubBackend.find(comic(p).getAsJsonArray("assets"), StubBackend.str(p, "assetId"), "素材不存在");
            String reason = refused(StubBackend.str(asset, "name"));
            if (reason != null) {
                throw new StubBackend.Failure(1, reason);
            }
            asset.addProperty("status", 1);
            return asset;
        });
        put(commands, "13205", p -> {
            JsonArray assets = comic(p).getAsJsonArray("assets");
            for (JsonElement element : assets) {
                JsonObject asset = element.getAsJsonObject();
                if (StubBackend.num(asset, "status", 0) == 1) {
                    asset.addProperty("status", 2);
                    asset.addProperty("imageUrl", backend.baseUrl() + "files/" + StubBackend.str(asset, "id") + ".png");
                    break;
                }
            }
            return list(assets);
        });
        put(commands, "13206", p -> {
            for (JsonElement comic : backend.data.getAsJsonArray("comics")) {
                JsonArray assets = comic.getAsJsonObject().getAsJsonArray("assets");
                for (JsonElement asset : assets) {
                    if (StubBackend.str(p, "assetId").equals(StubBackend.str(asset.getAsJsonObject(), "id"))) {
                        assets.remove(asset);
                        return JsonNull.INSTANCE;
                    }
                }
            }
            throw new StubBackend.Failure(1, "素材不存在");
        });
        put(commands, "13207", p -> {
            JsonObject comic = comic(p);
            JsonArray storyboards = new JsonArray();
            for (JsonElement panel : p.getAsJsonArray("panels")) {
                JsonObject storyboard = new JsonObject();
                storyboard.addProperty("id", StubBackend.str(comic, "id") + "-s" + (storyboards.size() + 1));
                storyboard.add("description", panel);
                storyboard.addProperty("status", 1);
                storyboards.add(storyboard);
            }
            comic.add("panels", p.getAsJsonArray("panels"));
            comic.add("storyboards", storyboards);
            comic.addProperty("status", 3);
            comic.remove("statusDesc");
            return comic;
        });
        put(commands, "13208", p -> list(comic(p).getAsJsonArray("storyboards")));
        put(commands, "13209", p -> {
            JsonObject comic = comic(p);
            JsonArray scenes = new JsonArray();
            for (JsonElement storyboard : comic.getAsJsonArray("storyboards")) {
                JsonObject scene = storyboard.deepCopy().getAsJsonObject();
                scene.addProperty("name", "场景" + (scenes.size() + 1));
                scene.addProperty("status", 2);
                scenes.add(scene);
            }
            comic.add("scenes", scenes);
            comic.addProperty("status", 5);
            return comic;
        });
        put(commands, "13210", p -> list(comic(p).getAsJsonArray("scenes")));
        put(commands, "13211", p -> {
            JsonObject comic = comic(p);
            if (!Set.of(6, 8, 12).contains(StubBackend.num(comic, "status", 0))) {
                throw new StubBackend.Failure(1, "场景图尚未全部生成，请稍后再合成");
            }
            comic.addProperty("status", 7);
            comic.remove("statusDesc");
            return comic;
        });
        put(commands, "13219", p -> advance(comic(p)));
    }

    private void put(Map<String, StubBackend.Command> commands, String code, Function<JsonObject, JsonElement> command) {
        commands.put(code, (p, token) -> {
            backend.loggedIn(token);
            return command.apply(p);
        });
    }

    private JsonObject create(JsonObject p) {
        String script = StubBackend.str(p, "script");
        if (script.trim().isEmpty()) {
            throw new StubBackend.Failure(1, "剧本不能为空");
        }
        JsonObject comic = new JsonObject();
        String id = "c" + (++next);
        comic.addProperty("id", id);
        comic.addProperty("title", StubBackend.str(p, "title"));
        comic.addProperty("style", StubBackend.str(p, "style"));
        comic.addProperty("script", script);
        comic.addProperty("status", 1);
        comic.addProperty("result", backend.baseUrl() + "files/" + id + ".mp4");
        JsonArray assets = new JsonArray();
        Matcher m = Pattern.compile("【([^】]*)】|「([^」]*)」").matcher(script);
        Set<String> names = new HashSet<>();
        while (m.find()) {
            String name = m.group(1) != null ? m.group(1).trim() : m.group(2).trim();
            if (names.add(name) || name.isEmpty()) {
                JsonObject asset = new JsonObject();
                asset.addProperty("id", name.isEmpty() ? "" : "a" + (++next));
                asset.addProperty("name", name);
                asset.addProperty("type", m.group(1) != null ? "1" : "2");
                asset.addProperty("status", 0);
                assets.add(asset);
            }
        }
        comic.add("assets", assets);
        JsonArray panels = new JsonArray();
        sentences(script).forEach(panels::add);
        comic.add("panels", panels);
        comic.add("storyboards", new JsonArray());
        comic.add("scenes", new JsonArray());
        backend.data.getAsJsonArray("comics").add(comic);
        return comic;
    }

    /** One step of the comic's running task (storyboards, scene images or merge). */
    private JsonObject advance(JsonObject comic) {
        int status = StubBackend.num(comic, "status", 0);
        if (status == 3 || status == 5) {
            JsonArray items = comic.getAsJsonArray(status == 3 ? "storyboards" : "scenes");
            int running = status == 3 ? 1 : 2;
            JsonObject item = null;
            for (JsonElement element : items) {
                if (StubBackend.num(element.getAsJsonObject(), "status", 0) == running) {
                    item = element.getAsJsonObject();
                    break;
                }
            }
            String reason = item == null || status == 5 ? null : refused(StubBackend.str(item, "description"));
            if (reason != null) {
                comic.addProperty("status", 11);
                comic.addProperty("statusDesc", reason);
                return comic;
            }
            if (item != null) {
                item.addProperty("status", running + 1);
                if (status == 5) {
                    item.addProperty("imageUrl", backend.baseUrl() + "files/" + StubBackend.str(item, "id") + ".png");
                }
            }
            boolean left = false;
            for (JsonElement element : items) {
                left |= StubBackend.num(element.getAsJsonObject(), "status", 0) == running;
            }
            if (!left) {
                comic.addProperty("status", status + 1);
            }
        } else if (status == 7) {
            String reason = refused(StubBackend.str(comic, "title"));
            if (reason != null) {
                comic.addProperty("status", 12);
                if (!reason.isEmpty()) {
                    comic.addProperty("statusDesc", reason);
                }
            } else {
                comic.addProperty("status", 8);
                addWork(comic);
            }
        }
        return comic;
    }

    /** A merged comic becomes (or updates) a finished work whose video is its result. */
    private void addWork(JsonObject comic) {
        JsonObject user = backend.data.getAsJsonObject("user");
        JsonObject work = StubBackend.lookup(user.getAsJsonArray("works"), StubBackend.str(comic, "id"));
        if (work == null) {
            work = new JsonObject();
            work.addProperty("id", StubBackend.str(comic, "id"));
            String title = StubBackend.str(comic, "title");
            work.addProperty("taskName", title.isEmpty() ? "未命名漫画" : title);
            JsonArray works = new JsonArray();
            works.add(work);
            works.addAll(user.getAsJsonArray("works"));
            user.add("works", works);
        }
        work.addProperty("status", 1);
        work.addProperty("result", StubBackend.str(comic, "result"));
        work.remove("message");
    }

    private JsonObject comic(JsonObject p) {
        return StubBackend.find(backend.data.getAsJsonArray("comics"), StubBackend.str(p, "id"), "漫画不存在");
    }

    private String refused(String text) {
        for (Map.Entry<String, JsonElement> word : backend.data.getAsJsonObject("refused").entrySet()) {
            if (text.contains(word.getKey())) {
                return word.getValue().getAsString();
            }
        }
        return null;
    }

    private static List<String> sentences(String script) {
        List<String> list = new ArrayList<>();
        for (String sentence : script.split("[。！？!?\\n]")) {
            if (!sentence.trim().isEmpty()) {
                list.add(sentence.trim());
            }
        }
        return list;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return result;
    }
}
