/*
 * Asks the Modrinth version API for release builds that match the running loader and game version.
 * If the newest one beats the installed version, it is offered in a prompt screen. register starts
 * the asynchronous request at most once, guarded by REQUEST_STARTED. Its completion stage writes
 * updateCandidate and then requestFinished from an HTTP client thread. onClientTick polls those
 * volatile fields on the client thread and runs its prompt decision a single time.
 */
package net.bratadex.bonecraft.client.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_155;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.bratadex.bonecraft.platform.ModVersionInfo;

@Environment(EnvType.CLIENT)
public final class BonecraftUpdateChecker {
    private static final String PROJECT_SLUG = "bonecraft-dominion";
    private static final URI PROJECT_PAGE = URI.create("https://modrinth.com/mod/bonecraft-dominion");
    // The bonecraft.modrinthApi system property points the check at another host (this machine in
    // the tests); by default it asks Modrinth.
    private static final URI API_ENDPOINT = URI.create(System.getProperty("bonecraft.modrinthApi", "https://api.modrinth.com")
        + "/v2/project/" + PROJECT_SLUG + "/version");
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
        .followRedirects(HttpClient.Redirect.NORMAL)
        .build();
    /**
     * Set by the first register call only, so the version lookup and the HTTP request happen once
     * even if register runs again.
     */
    private static final AtomicBoolean REQUEST_STARTED = new AtomicBoolean();

    private static volatile boolean requestFinished;
    private static volatile boolean promptHandled;
    private static volatile String currentVersion;
    private static volatile String currentLoader;
    private static volatile UpdateCandidate updateCandidate;
    private static volatile CompletableFuture<Void> updateCheckFuture;

    private BonecraftUpdateChecker() {
    }

    public static void register() {
        if (REQUEST_STARTED.compareAndSet(false, true)) {
            currentVersion = ModVersionInfo.version();
            currentLoader = ModVersionInfo.loader();
            startCheck();
        }

        ClientTickEvents.END_CLIENT_TICK.register(BonecraftUpdateChecker::onClientTick);
    }

    private static void startCheck() {
        // Filters go into the query as URL-encoded JSON arrays: a loader string x is sent as the
        // percent-encoded form of ["x"], and the game version the same way.
        HttpRequest request = HttpRequest.newBuilder(URI.create(API_ENDPOINT
                + "?loaders=" + URLEncoder.encode("[\"" + currentLoader + "\"]", StandardCharsets.UTF_8)
                + "&game_versions=" + URLEncoder.encode("[\"" + class_155.method_16673().method_48019() + "\"]", StandardCharsets.UTF_8)
                + "&environment=client_or_server"
            ))
            .timeout(Duration.ofSeconds(5))
            .header("Accept", "application/json")
            .GET()
            .build();

        // A non-200 status, timeout, network error or exception thrown while parsing all end as an
        // empty Optional, so the chain still reaches thenAccept and sets requestFinished.
        updateCheckFuture = HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
            .<Optional<UpdateCandidate>>thenApply(response -> {
                if (response.statusCode() != 200) {
                    return Optional.empty();
                }
                return parseLatestRelease(response.body());
            })
            .exceptionally(ignored -> Optional.empty())
            .thenAccept(result -> {
                // updateCandidate is written before requestFinished. Both are volatile, so a tick
                // that sees requestFinished as true also sees the candidate.
                updateCandidate = result.orElse(null);
                requestFinished = true;
            });
    }

    private static void onClientTick(class_310 client) {
        if (promptHandled || !requestFinished || !(client.field_1755 instanceof class_442)) {
            return;
        }

        // Marked handled before the version test, so this runs on the first tick that has the
        // result and a class_442 screen open, and never again, even when no update is found.
        promptHandled = true;
        UpdateCandidate latest = updateCandidate;
        // A null candidate means no release was found or the request failed.
        if (latest != null && BonecraftVersionComparator.isNewer(latest.versionNumber(), currentVersion)) {
            client.method_1507(new BonecraftUpdatePromptScreen(PROJECT_PAGE, latest.versionNumber()));
        }
    }

    /**
     * Does not rely on the API's order: each release entry is compared with
     * BonecraftVersionComparator and the highest wins. Non-objects, non-releases and entries
     * without a version_number are skipped, and an empty or non-array body gives an empty result.
     */
    private static Optional<UpdateCandidate> parseLatestRelease(String body) {
        JsonElement parsed = JsonParser.parseString(body);
        if (!parsed.isJsonArray()) {
            return Optional.empty();
        }

        JsonArray versions = parsed.getAsJsonArray();
        UpdateCandidate best = null;
        for (JsonElement element : versions) {
            if (!element.isJsonObject()) {
                continue;
            }

            JsonObject version = element.getAsJsonObject();
            if (!isRelease(version)) {
                continue;
            }

            String versionNumber = getString(version, "version_number");
            if (versionNumber == null) {
                continue;
            }

            UpdateCandidate candidate = new UpdateCandidate(versionNumber);
            if (best == null || BonecraftVersionComparator.compare(candidate.versionNumber(), best.versionNumber()) > 0) {
                best = candidate;
            }
        }

        return Optional.ofNullable(best);
    }

    private static boolean isRelease(JsonObject version) {
        JsonElement versionType = version.get("version_type");
        return versionType != null && "release".equals(versionType.getAsString());
    }

    private static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private record UpdateCandidate(String versionNumber) {
    }
}
