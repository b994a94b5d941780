/*
 * Stand-in for the channel's web API, the IP echo service and the analytics tracker.
 *
 * The app's API clients (NewsApiClient, ProgramsApiClient, GuideApiClient, LiveNowApiClient,
 * IpClient, AnalyticsApiClient) call several hosts that cannot be reached here. RequestManager
 * replaces scheme, host and port of every request with the value of the "webapi.server" system
 * property, so this server routes on path (and query) only. It binds 127.0.0.1, serves the JSON
 * files in stubs/webapi/data and does the work itself: paging sliced from page/size, program news
 * looked up by group id, article detail by id, the program on air computed from the guide and the
 * clock, the caller's address for the IP echo, and a tracker that keeps the bodies it receives.
 *
 * Routes (GET unless said otherwise):
 *   /2.0/public/articles/page/243?page=P&size=S   news listing  {"243":{"newsArticles":[...]}}
 *   /2.0/public/articles/page/248?size=S          programs      {"248":{"newsArticles":[...]}}
 *   /2.0/public/articles/groups/{id}?size=S&page=P program news {"newsArticles":[...]}
 *   /2.0/public/articles/{id}?formattedBody=true  article detail (body items and mediaObjects)
 *   /grilla/channel.json                          weekly guide, days keyed domingo..sabado
 *   /.api/streaming.json                          streaming document of the current type
 *   /.api/edge/live.json                          second document of the "edge" type
 *   /adjuntos/209/grilla/grilla.json              program on air now: {"actual":{...}}
 *   /?format=json                                 IP echo {"ip":"127.0.0.1"} (plain text without format=json)
 *   POST /track                                   tracker: keeps the JSON body, answers 200 with no body
 *   GET /track                                    the bodies kept so far, as a JSON array
 * A run that needs a document the data cannot give (a listing without newsArticles, a malformed
 * guide, a live-now entry with no or an unknown group) sets a fixed answer for a GET path with
 * setFixedAnswer(path, text): that path (any query) answers 200 with the text as given, JSON or
 * not, until clearFixedAnswers().
 * Pages are 1-based; a missing page is page 1 and a missing size is 20; past the end the list is
 * empty. Listings leave out each article's body, which only the detail carries.
 *
 * Run by itself from the project root (the default data dir is relative to it):
 *   java -cp <classes>:<gson.jar> webapi.WebApiServer [port]     (port 8089 when omitted)
 * System properties: webapi.data (data dir, default stubs/webapi/data), webapi.streaming (type
 * served by /.api/streaming.json: "hls" or "edge", default "hls").
 */
package webapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebApiServer {

    /** Directory holding the data files; default {@link #DEFAULT_DATA_DIR}. */
    public static final String DATA_DIR_PROPERTY = "webapi.data";
    /** Streaming type served at start: a key of "types" in streaming.json. */
    public static final String STREAMING_PROPERTY = "webapi.streaming";
    public static final String DEFAULT_DATA_DIR = "stubs/webapi/data";
    public static final int DEFAULT_PORT = 8089;

    /** Guide day keys for Calendar.DAY_OF_WEEK 1..7 (Sunday first), as in guide.json. */
    public static final String[] DAY_KEYS =
            {"domingo", "lunes", "martes", "miercoles", "jueves", "viernes", "sabado"};

    static final String NEWS_CODE = "243";
    static final String PROGRAMS_CODE = "248";
    static final int DEFAULT_PAGE_SIZE = 20;
    static final String ARTICLES = "/2.0/public/articles/";
    static final String EDGE_PATH = "/.api/edge/live.json";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final List<JsonObject> news;      // newest first
    private final List<JsonObject> programs;
    private final JsonObject guide;
    private final JsonObject streaming;
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> fixedAnswers = new ConcurrentHashMap<>();
    private volatile String streamingType;
    private volatile boolean verbose;

    private WebApiServer(int port, Path dataDir) throws IOException {
        news = objects(load(dataDir, "news.json").getAsJsonArray());
        news.sort((a, b) -> b.get("publicationDate").getAsString()
                .compareTo(a.get("publicationDate").getAsString()));
        programs = objects(load(dataDir, "programs.json").getAsJsonArray());
        guide = load(dataDir, "guide.json").getAsJsonObject();
        streaming = load(dataDir, "streaming.json").getAsJsonObject();
        setStreamingType(System.getProperty(STREAMING_PROPERTY, "hls"));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "webapi");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static WebApiServer start(int port) {
        try {
            return new WebApiServer(port, Paths.get(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value to give the "webapi.server" property. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The JSON bodies POSTed to /track, in the order they arrived. */
    public List<String> getTrackedBodies() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    public void clearTrackedBodies() {
        tracked.clear();
    }

    /** Chooses the document /.api/streaming.json answers with ("hls" or "edge"). */
    public void setStreamingType(String type) {
        if (!streaming.getAsJsonObject("types").has(type)) {
            throw new IllegalArgumentException("no streaming type " + type + " in streaming.json");
        }
        streamingType = type;
    }

    /** GET path (any query) answers 200 with this text as given until clearFixedAnswers(). */
    public void setFixedAnswer(String path, String text) {
        fixedAnswers.put(path, text);
    }

    public void clearFixedAnswers() {
        fixedAnswers.clear();
    }

    /** Prints one line per request to stdout. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        WebApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        s.setVerbose(true);
        System.out.println("Web API stand-in at " + s.getBaseUrl()
                + " (run the app with -Dwebapi.server=" + s.getBaseUrl() + ")");
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (verbose) {
                System.out.println(method + " " + ex.getRequestURI());
            }
            if (path.equals("/track")) {
                if (method.equals("POST")) {
                    track(ex);
                } else if (method.equals("GET")) {
                    JsonArray all = new JsonArray();
                    for (String body : getTrackedBodies()) {
                        all.add(JsonParser.parseString(body));
                    }
                    send(ex, 200, all);
                } else {
                    error(ex, 405, "method not allowed");
                }
                return;
            }
            if (!method.equals("GET")) {
                error(ex, 405, "method not allowed");
                return;
            }
            String fixed = fixedAnswers.get(path);
            if (fixed != null) {
                send(ex, 200, "application/json", fixed);
            } else if (path.equals("/") || path.isEmpty()) {
                ipEcho(ex, query);
            } else if (path.startsWith(ARTICLES + "page/")) {
                articlesPage(ex, rest(path, ARTICLES + "page/"), query);
            } else if (path.startsWith(ARTICLES + "groups/")) {
                groupNews(ex, rest(path, ARTICLES + "groups/"), query);
            } else if (path.startsWith(ARTICLES)) {
                articleDetail(ex, rest(path, ARTICLES));
            } else if (path.equals("/grilla/channel.json")) {
                send(ex, 200, guide);
            } else if (path.equals("/.api/streaming.json")) {
                streamingDocument(ex);
            } else if (path.equals(EDGE_PATH)) {
                send(ex, 200, streaming.get("edgeDocument"));
            } else if (path.equals("/adjuntos/209/grilla/grilla.json")) {
                send(ex, 200, liveNow());
            } else {
                error(ex, 404, "no route for " + path);
            }
        } catch (BadRequest e) {
            error(ex, 400, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- articles ----

    /** /2.0/public/articles/page/{code}: 243 is the news listing, 248 the programs. */
    private void articlesPage(HttpExchange ex, String code, Map<String, String> q) throws IOException {
        List<JsonObject> source;
        if (code.equals(NEWS_CODE)) {
            source = news;
        } else if (code.equals(PROGRAMS_CODE)) {
            source = programs;
        } else {
            error(ex, 404, "no articles page " + code);
            return;
        }
        JsonObject page = page(source, q);
        JsonObject out = new JsonObject();
        out.add(code, page);
        send(ex, 200, out);
    }

    /** /2.0/public/articles/groups/{id}: the articles carrying a group with that id. */
    private void groupNews(HttpExchange ex, String groupId, Map<String, String> q) throws IOException {
        boolean known = false;
        for (JsonObject p : programs) {
            known |= inGroup(p, groupId);
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject a : news) {
            if (inGroup(a, groupId)) {
                matching.add(a);
            }
        }
        if (!known && matching.isEmpty()) {
            error(ex, 404, "no group " + groupId);
            return;
        }
        send(ex, 200, page(matching, q));
    }

    private void articleDetail(HttpExchange ex, String id) throws IOException {
        for (JsonObject a : news) {
            if (a.get("id").getAsString().equals(id)) {
                send(ex, 200, a);
                return;
            }
        }
        error(ex, 404, "no article " + id);
    }

    private static boolean inGroup(JsonObject article, String groupId) {
        JsonArray groups = article.getAsJsonArray("groups");
        if (groups == null) {
            return false;
        }
        for (JsonElement g : groups) {
            if (g.getAsJsonObject().get("id").getAsString().equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    /** Slices page P (1-based) of size S out of the list; the summaries leave the body out. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        int page = intParam(q, "page", 1);
        int size = intParam(q, "size", DEFAULT_PAGE_SIZE);
        JsonArray items = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject summary = all.get((int) i).deepCopy();
            summary.remove("body");
            items.add(summary);
        }
        JsonObject out = new JsonObject();
        out.add("newsArticles", items);
        out.addProperty("page", page);
        out.addProperty("size", size);
        out.addProperty("total", all.size());
        return out;
    }

    // ---- streaming and live now ----

    private void streamingDocument(HttpExchange ex) throws IOException {
        JsonObject doc = streaming.getAsJsonObject("types").getAsJsonObject(streamingType).deepCopy();
        for (String key : new ArrayList<>(doc.keySet())) {
            JsonElement v = doc.get(key);
            if (v.isJsonPrimitive() && v.getAsString().contains("{base}")) {
                doc.addProperty(key, v.getAsString().replace("{base}", baseUrl));
            }
        }
        send(ex, 200, doc);
    }

    /** The guide item on air now (today's key, latest start not after HHMM) and its program. */
    JsonObject liveNow() {
        Calendar now = Calendar.getInstance();
        String dayKey = DAY_KEYS[now.get(Calendar.DAY_OF_WEEK) - 1];
        int hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        JsonObject day = guide.has(dayKey) ? guide.getAsJsonObject(dayKey) : new JsonObject();
        TreeMap<Integer, String> starts = new TreeMap<>();
        for (String start : day.keySet()) {
            if (day.get(start).isJsonObject()) {
                starts.put(Integer.parseInt(start), start);
            }
        }
        Map.Entry<Integer, String> onAir = starts.floorEntry(hhmm);
        JsonObject actual = new JsonObject();
        JsonArray agrupadores = new JsonArray();
        if (onAir != null) {
            JsonObject item = day.getAsJsonObject(onAir.getValue());
            String key = item.has("key") ? item.get("key").getAsString() : null;
            actual.addProperty("programa", item.has("programa") ? item.get("programa").getAsString() : "");
            actual.addProperty("conductor", "");
            actual.addProperty("horainicio", onAir.getValue());
            if (item.has("horafin")) {
                actual.add("horafin", item.get("horafin"));
            }
            for (JsonObject p : programs) {
                if (key != null && inGroup(p, key)) {
                    if (p.has("conductor")) {
                        actual.add("conductor", p.get("conductor"));
                    }
                    JsonObject g = new JsonObject();
                    g.addProperty("idAgrupador", key);
                    g.add("descripcion", p.get("title"));
                    agrupadores.add(g);
                    break;
                }
            }
        } else {
            actual.addProperty("programa", "");
            actual.addProperty("conductor", "");
        }
        actual.add("agrupadores", agrupadores);
        JsonObject out = new JsonObject();
        out.addProperty("dia", dayKey);
        out.add("actual", actual);
        return out;
    }

    // ---- IP echo and tracker ----

    private void ipEcho(HttpExchange ex, Map<String, String> q) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        if ("json".equals(q.get("format"))) {
            JsonObject out = new JsonObject();
            out.addProperty("ip", ip);
            send(ex, 200, out);
        } else {
            send(ex, 200, "text/plain", ip);
        }
    }

    private void track(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        try {
            if (!JsonParser.parseString(body).isJsonObject()) {
                throw new BadRequest("tracker body is not a JSON object");
            }
        } catch (JsonParseException e) {
            throw new BadRequest("tracker body is not JSON: " + e.getMessage());
        }
        tracked.add(body);
        ex.sendResponseHeaders(200, -1);
    }

    // ---- helpers ----

    private static JsonElement load(Path dir, String name) throws IOException {
        Path file = dir.resolve(name);
        if (Files.isRegularFile(file)) {
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
        }
        try (InputStream in = WebApiServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IOException("data file " + name + " not found in " + dir.toAbsolutePath()
                        + " (set -D" + DATA_DIR_PROPERTY + ") nor on the classpath");
            }
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String rest(String path, String prefix) {
        String r = path.substring(prefix.length());
        return r.endsWith("/") ? r.substring(0, r.length() - 1) : r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int intParam(Map<String, String> q, String name, int dflt) {
        String v = q.get(name);
        if (v == null) {
            return dflt;
        }
        try {
            int n = Integer.parseInt(v);
            if (n < 1) {
                throw new BadRequest(name + " must be 1 or more: " + v);
            }
            return n;
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json", GSON.toJson(json));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("error", message);
        send(ex, status, out);
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }
}
