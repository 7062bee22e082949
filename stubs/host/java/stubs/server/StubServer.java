// Stands in for the two servers the code talks to and that can't be had: the app's cloud (KasApi,
// under /api/) and the SDK's lock web service (under /ilocks/api/apps/v1, plus /hotel/savelock).
// One plain HTTP server on the loopback address, one World behind both.
// setSystemProperties() points the code at it: kas.api.url (NetworkModule), ulock.api.url
// (ProductionServerApi), ulock.testapi.url (WwwServerApi), ulock.server.url (ServerConfig).
// Run alone: java -cp gson.jar:. stubs.server.StubServer [port]
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    public final World world;
    private final Cloud cloud;
    private final LockService lockService;
    private HttpServer server;

    public StubServer() {
        this(new World());
    }

    public StubServer(World world) {
        this.world = world;
        this.cloud = new Cloud(world);
        this.lockService = new LockService(world);
    }

    public StubServer start() throws IOException {
        return start(0);
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String serverUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The app's Retrofit base URL. */
    public String appBaseUrl() {
        return serverUrl() + "/api/";
    }

    /** The SDK's server API prefix (ProductionServerApi / WwwServerApi). */
    public String sdkBaseUrl() {
        return serverUrl() + "/ilocks/api/apps/v1";
    }

    public StubServer setSystemProperties() {
        System.setProperty("kas.api.url", appBaseUrl());
        System.setProperty("ulock.api.url", sdkBaseUrl());
        System.setProperty("ulock.testapi.url", sdkBaseUrl());
        System.setProperty("ulock.server.url", serverUrl());
        return this;
    }

    /** One request: method, decoded path segments, form/query fields, raw body. */
    static final class Req {
        final String method, body;
        final List<String> path = new ArrayList<>();
        final Map<String, String> form = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex, String rawPath, String body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.body = body;
            for (String s : rawPath.split("/")) if (!s.isEmpty()) path.add(decode(s));
            parseForm(ex.getRequestURI().getRawQuery());
            if (!body.trim().startsWith("{")) parseForm(body);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) form.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }

        String f(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }

        JsonObject json() {
            try {
                JsonElement e = new JsonParser().parse(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        boolean is(String method, String... segments) {
            if (!this.method.equals(method) || path.size() != segments.length) return false;
            for (int i = 0; i < segments.length; i++)
                if (!segments[i].equals("*") && !segments[i].equals(path.get(i))) return false;
            return true;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    /** An answer: status, JSON body, and (login only) a fresh X-Auth-Token. */
    static final class Reply {
        final int status;
        final JsonElement body;
        String token;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A JSON object from name/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().toString().replaceAll("[?].*", "").replaceAll("/+", "/"); // "//x" is no host here
            synchronized (world) {
                if (path.startsWith("/api/")) {
                    reply = cloud.handle(new Req(ex, path.substring(5), body));
                } else if (path.startsWith("/ilocks/api/apps/v1/")) {
                    reply = lockService.handle(new Req(ex, path.substring(20), body));
                } else if (path.equals("/hotel/savelock")) {
                    reply = lockService.saveLock(new Req(ex, "", body));
                } else {
                    reply = Cloud.error(404, "No such path: " + path);
                }
            }
        } catch (RuntimeException e) {
            reply = Cloud.error(500, String.valueOf(e));
        }
        byte[] out = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (reply.token != null) ex.getResponseHeaders().set("X-Auth-Token", reply.token);
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app base " + s.appBaseUrl());
        System.out.println("sdk base " + s.sdkBaseUrl());
        System.out.println("savelock " + s.serverUrl() + "/hotel/savelock");
        System.out.println(Arrays.asList("-Dkas.api.url=" + s.appBaseUrl(), "-Dulock.api.url=" + s.sdkBaseUrl(),
                "-Dulock.testapi.url=" + s.sdkBaseUrl(), "-Dulock.server.url=" + s.serverUrl()));
    }
}
