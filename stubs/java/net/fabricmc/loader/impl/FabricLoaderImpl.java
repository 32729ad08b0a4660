// Stand-in for Fabric Loader's loader: reads fabric.mod.json and runs its entrypoints. Fabric
// Loader can't be had here.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.server.Bootstrap;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Map<String, JsonObject> mods = new LinkedHashMap<>();

    private FabricLoaderImpl() {
        try {
            // Only fabric.mod.json files on the system class loader's path are read; Fabric Loader
            // also scans the mods folder.
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    mods.put(json.get("id").getAsString(), json);
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to read fabric.mod.json", exception);
        }
    }

    /** The mixin configs that the mods' fabric.mod.json files name. */
    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            if (mod.has("mixins")) {
                // Entries must be strings here; Fabric also accepts objects giving a config and
                // its environment.
                mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
            }
        }
        return configs;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        JsonObject mod = mods.get(id);
        if (mod == null) {
            return Optional.empty();
        }
        String version = mod.get("version").getAsString();
        ModMetadata metadata = new ModMetadata() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public Version getVersion() {
                return () -> version;
            }
        };
        return Optional.of(() -> metadata);
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(key)) {
                continue;
            }
            for (JsonElement entry : declared.getAsJsonArray(key)) {
                // Only an object entry's value is read, with its adapter ignored, and it must name
                // a class with a no-argument constructor; Fabric also takes field and method
                // references.
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    entrypoints.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ClassNotFoundException exception) {
                    // Fabric Loader throws an EntrypointException for a missing class instead of
                    // skipping it.
                    System.out.println("[Loader] " + key + " entrypoint " + className + " is not in this build");
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Failed to create entrypoint " + className + " (" + key + ")", exception);
                }
            }
        }
        return entrypoints;
    }

    /** Runs the main entrypoints, then the client ones, as Fabric does in singleplayer; then Jade's plugins. */
    public void runEntrypoints() {
        runMainEntrypoints();
        for (ClientModInitializer initializer : getEntrypoints("client", ClientModInitializer.class)) {
            System.out.println("[Loader] client entrypoint " + initializer.getClass().getName());
            initializer.onInitializeClient();
        }
        snownee.jade.Jade.loadComplete(); // Jade (stand-in) starts with the client and takes the "jade" entrypoints
    }

    /** Runs the main entrypoints alone, as Fabric does on a dedicated server (the gametest server's start). */
    public void runMainEntrypoints() {
        // Vanilla content is registered before the mods initialize, as Minecraft's start does.
        Bootstrap.bootStrap();
        for (ModInitializer initializer : getEntrypoints("main", ModInitializer.class)) {
            System.out.println("[Loader] main entrypoint " + initializer.getClass().getName());
            initializer.onInitialize();
        }
    }
}
