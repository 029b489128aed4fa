package com.galbevel.high.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the app's HTTP API (ApiService), for runs and tests on this machine. It answers
 * every endpoint from the JSON files in a data directory (stubs/data), picking and paging by the
 * request's parameters, and serves the files under data/files (audio, images, the update APK) at
 * /files/. Data names its own files as "{base}files/...", and every answer replaces {base} with
 * this server's address. Posted feedback and corrections are kept in memory.
 *
 * Answers are {"code": 200, "msg": "success", "data": ...}; a word that is not in the dictionary
 * gets code 404 with empty data (null for word/dict_word/info, {} for word/you_dao_word/info).
 */
public final class StubApiServer {

    private final File dataDir;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> corrections = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private volatile Map<String, String> lastParams = Collections.emptyMap();

    /** Binds 127.0.0.1 on port (0 = any free port); call start() to serve. */
    public StubApiServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app, ending in a slash, e.g. http://127.0.0.1:8080/. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Map<String, String>> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public List<Map<String, String>> getCorrections() {
        return new ArrayList<>(corrections);
    }

    /** For a test: answers with this JSON text where the data file of this name would be read. */
    public void override(String name, String json) {
        overrides.put(name, json);
    }

    /** The query and form params of the last API request (files and pages not counted). */
    public Map<String, String> getLastParams() {
        return new HashMap<>(lastParams);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
            } else if (path.equals("/page/platform")) {
                send(exchange, 200, "text/html; charset=utf-8", platformPage(params));
            } else {
                answer(exchange, path.endsWith("/") ? path.substring(0, path.length() - 1) : path, params);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json; charset=utf-8", envelope(500, String.valueOf(e), JsonNull.INSTANCE));
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        lastParams = params;
        JsonElement data;
        String word = params.getOrDefault("word", "").trim().toLowerCase();
        switch (path) {
            case "/hs/app/config":
                data = load("config.json");
                break;
            case "/hs/app/newversion":
                data = load("newversion.json");
                break;
            case "/hs/app/dailySentence":
                data = load("daily_sentence.json");
                break;
            case "/hs/question/list":
                data = load("questions.json");
                break;
            case "/hs/irregular_word/alllist":
                data = load("irregular_words.json");
                break;
            case "/hs/book/list":
                data = filter(load("books.json").getAsJsonArray(), "publishing", params.get("publishing"));
                break;
            case "/hs/lesson/list":
                data = page(filter(load("lessons.json").getAsJsonArray(), "book_id", params.get("book_id")), params);
                break;
            case "/hs/lesson/alllist":
                data = lessonsOfBook(params.get("book_id"));
                break;
            case "/hs/lesson/info": {
                JsonArray found = lessonById(params.get("id"));
                data = found.size() > 0 ? found.get(0) : JsonNull.INSTANCE;
                break;
            }
            case "/hs/word/list":
                data = wordGroups(lessonById(params.get("lesson_id")), params);
                break;
            case "/hs/word/alllist":
                data = wordGroups(lessonsOfBook(params.get("book_id")), Collections.emptyMap());
                break;
            case "/hs/sentence/list":
                data = page(byLesson("sentences.json", params.get("lesson_id")), params);
                break;
            case "/hs/exam/word":
                data = byLesson("word_exams.json", params.get("lesson_id"));
                break;
            case "/hs/exam/sentence":
                data = byLesson("sentence_exams.json", params.get("lesson_id"));
                break;
            case "/word/you_dao_word/info":
            case "/word/dict_word/info": {
                JsonObject entry = load("dictionary.json").getAsJsonObject().getAsJsonObject(word);
                boolean translate = path.equals("/word/you_dao_word/info");
                if (entry == null) {
                    send(exchange, 200, "application/json; charset=utf-8",
                            envelope(404, "word not found", translate ? new JsonObject() : JsonNull.INSTANCE));
                    return;
                }
                data = entry.get(translate ? "translate" : "info");
                break;
            }
            case "/word/online_dict_word/platform_list":
                data = load("platforms.json");
                break;
            case "/word/online_dict_word/info": {
                JsonObject page = new JsonObject();
                if (filter(load("platforms.json").getAsJsonArray(), "type", params.get("type")).size() > 0) {
                    page.addProperty("page_url", "{base}page/platform?type=" + encode(params.get("type")) + "&word=" + encode(word));
                }
                data = page;
                break;
            }
            case "/hs/feedback/info":
                feedbacks.add(pick(params, "content", "contact"));
                data = gson.toJsonTree("feedback " + feedbacks.size() + " received");
                break;
            case "/hs/correction/info":
                corrections.add(pick(params, "content", "lesson_id"));
                data = gson.toJsonTree("correction " + corrections.size() + " received");
                break;
            default:
                send(exchange, 404, "application/json; charset=utf-8", envelope(404, "no such endpoint", JsonNull.INSTANCE));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", envelope(200, "success", data));
    }

    private String envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return gson.toJson(body);
    }

    private JsonElement load(String name) throws IOException {
        if (overrides.containsKey(name)) {
            return new JsonParser().parse(overrides.get(name));
        }
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    /** The items whose key, as text, equals value. */
    private static JsonArray filter(JsonArray items, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Page "page" (from 1) of "limit" items; no limit (or limit 0) gives all. */
    private static JsonArray page(JsonArray items, Map<String, String> params) {
        int limit = toInt(params.get("limit"), 0);
        if (limit <= 0) {
            return items;
        }
        int from = (Math.max(toInt(params.get("page"), 1), 1) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(from + limit, items.size()); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** All lessons of a book, in unit order. */
    private JsonArray lessonsOfBook(String bookId) throws IOException {
        JsonArray lessons = new JsonArray();
        for (JsonElement unit : filter(load("lessons.json").getAsJsonArray(), "book_id", bookId)) {
            lessons.addAll(unit.getAsJsonObject().getAsJsonArray("list"));
        }
        return lessons;
    }

    /** The lesson with this id as a one-item array, or an empty array. */
    private JsonArray lessonById(String id) throws IOException {
        JsonArray found = new JsonArray();
        for (JsonElement unit : load("lessons.json").getAsJsonArray()) {
            found.addAll(filter(unit.getAsJsonObject().getAsJsonArray("list"), "id", id));
        }
        return found;
    }

    /** One word group per lesson that has words: {title: lesson title, list: its words, paged}. */
    private JsonArray wordGroups(JsonArray lessons, Map<String, String> params) throws IOException {
        JsonArray groups = new JsonArray();
        for (JsonElement lesson : lessons) {
            JsonArray words = page(byLesson("words.json", lesson.getAsJsonObject().get("id").getAsString()), params);
            if (words.size() > 0) {
                JsonObject group = new JsonObject();
                group.add("title", lesson.getAsJsonObject().get("en_title"));
                group.add("list", words);
                groups.add(group);
            }
        }
        return groups;
    }

    /** The list kept under a lesson id in a file keyed by lesson id, or an empty list. */
    private JsonArray byLesson(String file, String lessonId) throws IOException {
        JsonElement list = load(file).getAsJsonObject().get(String.valueOf(lessonId));
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private String platformPage(Map<String, String> params) throws IOException {
        String word = params.getOrDefault("word", "");
        JsonObject entry = load("dictionary.json").getAsJsonObject().getAsJsonObject(word.trim().toLowerCase());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h2>")
                .append(escape(word)).append("</h2><p>").append(escape(params.getOrDefault("type", ""))).append("</p>");
        if (entry != null) {
            for (JsonElement part : entry.getAsJsonObject("info").getAsJsonObject("ec").getAsJsonArray("parts")) {
                html.append("<p>").append(escape(part.getAsString())).append("</p>");
            }
        } else {
            html.append("<p>No entry.</p>");
        }
        return html.append("</body></html>").toString();
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File file = new File(root, name).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Map<String, String> pick(Map<String, String> params, String... keys) {
        Map<String, String> picked = new HashMap<>();
        for (String key : keys) {
            picked.put(key, params.get(key));
        }
        return picked;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Starts the server on the port in args[0] (default 8080) with the data in args[1] (default stubs/data). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        StubApiServer server = new StubApiServer(data, port);
        server.start();
        System.out.println("Stub API server at " + server.getBaseUrl() + " (data: " + data.getAbsolutePath() + ")");
    }
}
