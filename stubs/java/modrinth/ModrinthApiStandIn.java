// Stand-in for the Modrinth API (api.modrinth.com), which can't be reached here: a small HTTP
// server on this machine answering GET /v2/project/{slug}/version from a data file, filtered by the
// query's loaders and game_versions, JSON arrays as Modrinth reads them (400 for a value that isn't
// one). Point the mod at it with -Dbonecraft.modrinthApi=http://127.0.0.1:PORT.
package modrinth;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ModrinthApiStandIn implements AutoCloseable {
    private final HttpServer server;
    private final Path dataFile;
    private final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * The data file is a JSON object from project slug to that project's versions, each with
     * version_number, version_type, loaders and game_versions, as Modrinth lists them.
     */
    public ModrinthApiStandIn(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/v2/project/", this::answer);
        this.server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonObject projects = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        int status = 404;
        String body = "{\"error\":\"not_found\"}";
        if (!isArrayOrAbsent(query.get("loaders")) || !isArrayOrAbsent(query.get("game_versions"))) {
            status = 400;
            body = "{\"error\":\"invalid_input\",\"description\":\"loaders and game_versions must be JSON arrays\"}";
        } else if (path.length == 5 && path[4].equals("version") && projects.has(path[3])) {
            JsonArray matching = new JsonArray();
            for (JsonElement version : projects.getAsJsonArray(path[3])) {
                JsonObject object = version.getAsJsonObject();
                if (matches(object, "loaders", query.get("loaders")) && matches(object, "game_versions", query.get("game_versions"))) {
                    matching.add(object);
                }
            }
            status = 200;
            body = matching.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
        answered.incrementAndGet();
    }

    /** How many requests have been answered so far. */
    public int answered() {
        return answered.get();
    }

    private static boolean isArrayOrAbsent(String filter) {
        try {
            return filter == null || JsonParser.parseString(filter).isJsonArray();
        } catch (JsonParseException notJson) {
            return false;
        }
    }

    /** A filter, a JSON array, keeps the versions that list any of its values; no filter keeps all. */
    private static boolean matches(JsonObject version, String field, String filter) {
        if (filter == null) {
            return true;
        }
        JsonArray listed = version.has(field) ? version.getAsJsonArray(field) : new JsonArray();
        for (JsonElement value : JsonParser.parseString(filter).getAsJsonArray()) {
            if (listed.contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Serves the given data file on the given port until stopped: java ... modrinth.ModrinthApiStandIn FILE PORT */
    public static void main(String[] args) throws IOException {
        ModrinthApiStandIn standIn = new ModrinthApiStandIn(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Modrinth API stand-in at " + standIn.baseUrl());
    }
}
