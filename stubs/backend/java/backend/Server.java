package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server the app talks to: the identity server, the
 * carshare API (anonymous and secure bases), the remote config, the document-upload gateway, the
 * app-version check, Mapbox directions and reverse geocoding, icon images, upload URLs, web pages and
 * the connectivity probe. One HTTP server on 127.0.0.1; every answer is computed from the request
 * and an in-memory state seeded from stubs/backend/data.json.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=backend.Server
 * Port: system property backend.port or environment variable BACKEND_PORT (default 8089).
 * Data file: backend.data or BACKEND_DATA (default stubs/backend/data.json).
 */
public final class Server {

    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final ExecutorService pool;
    final Backend backend;

    private Server(final HttpServer http, final ExecutorService pool, final Backend backend) {
        this.http = http;
        this.pool = pool;
        this.backend = backend;
    }

    static String setting(final String property, final String environment, final String fallback) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) {
            value = System.getenv(environment);
        }
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The port from backend.port / BACKEND_PORT, else DEFAULT_PORT. */
    public static int configuredPort() {
        return Integer.parseInt(setting("backend.port", "BACKEND_PORT", String.valueOf(DEFAULT_PORT)));
    }

    public static Server start(final int port) throws IOException {
        final String data = setting("backend.data", "BACKEND_DATA", "stubs/backend/data.json");
        final JsonObject seed = new JsonParser().parse(
                new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8)).getAsJsonObject();
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        final Server server = new Server(http, pool, new Backend(seed, "http://127.0.0.1:" + port));
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(final String[] args) throws Exception {
        final int port = configuredPort();
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port
                + "/  (identity, anonymous, secure, config, r/client/api/v1, share_car, directions, geocoding,"
                + " images, uploads, files, web, v1/carshare/qr, generate_204)");
        Thread.currentThread().join();
    }

    private void handle(final HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getRawPath();
        try {
            final Request request = new Request(exchange);
            synchronized (backend) {
                reply = route(request);
            }
        } catch (final Failure failure) {
            reply = failure.reply;
        } catch (final JsonParseException | IllegalStateException | UnsupportedOperationException
                       | NumberFormatException | NullPointerException e) {
            reply = Reply.error(400, "missingParameter", "Malformed request: " + e.getMessage());
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + " -> " + reply.status);
        if (reply.body.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(final Request r) {
        final List<String> p = r.path;
        switch (r.segment(0)) {
            case "identity":
                if (r.is("POST", "identity", "token")) return backend.token(r.form());
                break;
            case "anonymous":
            case "secure":
                return backend.api(r, p.subList(1, p.size()));
            case "config":
                if (r.is("GET", "config", "app-configuration.json")) return backend.remoteConfig();
                break;
            case "r":
                if (r.is("POST", "r", "client", "api", "v1", "middleware", "profiles", "*")) return backend.gateway(p.get(6), r.json());
                break;
            case "share_car":
                if (r.is("GET", "share_car")) return backend.appVersion(r);
                break;
            case "directions":
                if (r.is("GET", "directions", "v5", "*", "*", "*")) return Geo.directions(backend, r, p.get(3), p.get(4));
                break;
            case "geocoding":
                if (r.is("GET", "geocoding", "v5", "*", "*")) return Geo.geocode(backend, r, p.get(2), p.get(3));
                break;
            case "images":
                if (r.is("GET", "images", "*", "*", "android", "*", "*")) return backend.image(r, p.get(1), p.get(2), p.get(4), p.get(5));
                break;
            case "uploads":
                if (r.is("POST", "uploads", "*")) return backend.upload(r, p.get(1));
                break;
            case "files":
                if (r.is("GET", "files", "*")) return backend.file(r, p.get(1));
                break;
            case "web":
                if (r.method.equals("GET") && p.size() >= 2) return backend.webPage(r, p.subList(1, p.size()));
                break;
            case "v1":
                if (r.is("GET", "v1", "carshare", "qr")) return backend.qrCode(r.query.get("user"));
                break;
            case "generate_204":
                if (r.is("GET", "generate_204")) return Reply.empty(204);
                break;
            default:
                break;
        }
        return Reply.error(404, "notFound", "No such path: " + r.method + " " + r.rawPath);
    }

    /** One HTTP request: decoded path segments, query, headers and body. */
    static final class Request {
        final String method;
        final String rawPath;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;

        Request(final HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            final URI uri = exchange.getRequestURI();
            rawPath = uri.getRawPath();
            for (final String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) path.add(decode(segment, false));
            }
            query = parameters(uri.getRawQuery());
            headers = exchange.getRequestHeaders();
            body = exchange.getRequestBody().readAllBytes();
        }

        String segment(final int index) {
            return index < path.size() ? path.get(index) : "";
        }

        /** True when the method matches and the path has the pattern's segments ("*" matches any). */
        boolean is(final String method, final String... pattern) {
            if (!this.method.equals(method) || path.size() != pattern.length) return false;
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) return false;
            }
            return true;
        }

        String header(final String name) {
            return headers.getFirst(name);
        }

        JsonElement json() {
            final String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text);
        }

        Map<String, String> form() {
            return parameters(new String(body, StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> parameters(final String encoded) {
        final Map<String, String> result = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (final String pair : encoded.split("&")) {
                final int equals = pair.indexOf('=');
                final String name = decode(equals < 0 ? pair : pair.substring(0, equals), true);
                result.put(name, equals < 0 ? "" : decode(pair.substring(equals + 1), true));
            }
        }
        return result;
    }

    /** Percent-decodes UTF-8; '+' is a space only in forms and query strings, not in path segments. */
    static String decode(final String text, final boolean plusIsSpace) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
            } else {
                final byte[] raw = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(raw, 0, raw.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A status, a content type and a body (empty for none). */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(final int status, final String contentType, final byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(final int status, final JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty(final int status) {
            return new Reply(status, "", new byte[0]);
        }

        /** The one-element array that RemoteApi.parseErrorBody unwraps: [{"code":..,"message":..}]. */
        static Reply error(final int status, final String code, final String message) {
            final JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            final JsonArray array = new JsonArray();
            array.add(error);
            return json(status, array);
        }

        static Reply html(final int status, final String title, final String body) {
            final String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Ends a request early with the given reply. */
    static final class Failure extends RuntimeException {
        final Reply reply;

        Failure(final Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static Failure fail(final int status, final String code, final String message) {
        return new Failure(Reply.error(status, code, message));
    }
}
