package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (the API domain, the shop, update and movie hosts): a small HTTP
 * server on a 127.0.0.1 port. Its state lives in memory, seeded from stubs/backend/seed/*.json,
 * and every path the app calls is answered from that state by the route classes beside this one.
 * start() points the app at it through the {@value #SERVER_PROPERTY} system property.
 *
 * Two reply shapes: the app's own API ({"errcode":0,"errmsg":..,"data":..}, ok/fail) and the
 * shop-style API ({"errcode":200,"msg":..,"data":..}, okNew/failNew). Sign-in, callback and
 * billing are plain stand-ins (see the routes); payments answer unpaid unless a test sets paid.
 */
public class Backend {

    public static final String SERVER_PROPERTY = "huitong.server";

    /** One path's handler: takes the posted form, returns the whole reply. */
    public interface Route {
        JsonObject handle(Map<String, String> form);
    }

    /** A received request: its path and form, in arrival order. */
    public static class Call {
        public final String path;
        public final Map<String, String> form;

        Call(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, JsonObject> seeds = new HashMap<String, JsonObject>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** Billing answer: unpaid unless a test sets it. */
    public volatile boolean paid;
    private HttpServer server;

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        UserRoutes.register(backend);
        StartRoutes.register(backend);
        DialRoutes.register(backend);
        MineRoutes.register(backend);
        ShopRoutes.register(backend);
        FindRoutes.register(backend);
        MovieRoutes.register(backend);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        System.setProperty(SERVER_PROPERTY, backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(SERVER_PROPERTY);
        server.stop(0);
    }

    /** Paths are kept without their leading "/": "apisc/login", "share/init", "api/items". */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** The seed file stubs/backend/seed/NAME.json, read once and then kept (and changed) in memory. */
    public synchronized JsonObject seed(String name) {
        JsonObject seed = seeds.get(name);
        if (seed == null) {
            try {
                String text = new String(Files.readAllBytes(Paths.get("stubs/backend/seed", name + ".json")),
                        StandardCharsets.UTF_8);
                seed = JsonParser.parseString(text).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            seeds.put(name, seed);
        }
        return seed;
    }

    /** The requests made to a path, oldest first. */
    public List<Call> callsTo(String path) {
        List<Call> found = new ArrayList<Call>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    public static JsonObject ok(Object data) {
        return reply("errcode", 0, "errmsg", "", data);
    }

    public static JsonObject fail(int code, String msg) {
        return reply("errcode", code, "errmsg", msg, null);
    }

    public static JsonObject okNew(Object data) {
        return reply("errcode", 200, "msg", "", data);
    }

    public static JsonObject failNew(int code, String msg) {
        return reply("errcode", code, "msg", msg, null);
    }

    private static JsonObject reply(String codeKey, int code, String msgKey, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty(codeKey, code);
        reply.addProperty(msgKey, msg);
        if (data != null) {
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(parseForm(query));
        }
        calls.add(new Call(path, form));
        Route route = routes.get(path);
        JsonObject reply;
        if (route == null) {
            reply = fail(404, "no such path: " + path);
        } else {
            synchronized (this) {
                reply = route.handle(form);
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(route == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
