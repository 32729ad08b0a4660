// Stand-in for Minecraft's TagLoader: Minecraft can't be had here. Instead of reading the vanilla data
// pack's tag files it serves their contents (for the tags the project and the stand-in use) from a table;
// the tag files of the mods' data packs (data/<namespace>/tags/<registry>/...json on the classpath) are read
// on top of it, as the loader reads every pack in order.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private static final Map<ResourceLocation, Map<ResourceLocation, List<String>>> VANILLA = new HashMap<>();

    static {
        // Entries in this table are written without the minecraft: namespace that vanilla's tag
        // files carry.
        Map<ResourceLocation, List<String>> logs = new LinkedHashMap<>();
        logs.put(id("logs"), List.of("#logs_that_burn", "#crimson_stems", "#warped_stems"));
        logs.put(id("logs_that_burn"), List.of("#dark_oak_logs", "#oak_logs", "#acacia_logs", "#birch_logs", "#jungle_logs",
                "#spruce_logs", "#mangrove_logs", "#cherry_logs"));
        for (String wood : new String[]{"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry"}) {
            logs.put(id(wood + "_logs"), List.of(wood + "_log", wood + "_wood", "stripped_" + wood + "_log", "stripped_" + wood + "_wood"));
        }
        logs.put(id("crimson_stems"), List.of("crimson_stem", "stripped_crimson_stem", "crimson_hyphae", "stripped_crimson_hyphae"));
        logs.put(id("warped_stems"), List.of("warped_stem", "stripped_warped_stem", "warped_hyphae", "stripped_warped_hyphae"));
        logs.put(id("leaves"), List.of("jungle_leaves", "oak_leaves", "spruce_leaves", "dark_oak_leaves", "acacia_leaves", "birch_leaves",
                "azalea_leaves", "flowering_azalea_leaves", "mangrove_leaves", "cherry_leaves"));
        logs.put(id("saplings"), List.of("oak_sapling", "spruce_sapling", "birch_sapling", "jungle_sapling", "acacia_sapling",
                "dark_oak_sapling", "azalea", "flowering_azalea", "mangrove_propagule", "cherry_sapling"));

        Map<ResourceLocation, List<String>> blocks = new LinkedHashMap<>(logs);
        blocks.put(id("dirt"), List.of("dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots"));
        VANILLA.put(id("block"), blocks);

        Map<ResourceLocation, List<String>> fluids = new LinkedHashMap<>();
        fluids.put(id("water"), List.of("water", "flowing_water"));
        fluids.put(id("lava"), List.of("lava", "flowing_lava"));
        VANILLA.put(id("fluid"), fluids);

        Map<ResourceLocation, List<String>> entities = new LinkedHashMap<>();
        entities.put(id("skeletons"), List.of("skeleton", "stray", "wither_skeleton", "skeleton_horse", "bogged"));
        entities.put(id("zombies"), List.of("zombie_horse", "zombie", "zombie_villager", "zombified_piglin", "zoglin", "drowned", "husk"));
        entities.put(id("undead"), List.of("#skeletons", "#zombies", "wither", "phantom"));
        VANILLA.put(id("entity_type"), entities);
    }

    private static final Map<ResourceLocation, Map<ResourceLocation, List<String>>> LOADED = new HashMap<>();

    private TagLoader() {}

    private static ResourceLocation id(String path) { return ResourceLocation.withDefaultNamespace(path); }

    /** The vanilla tags of one registry: tag id -> entries ("ns:path" of an element, "#ns:path" of another tag). */
    public static Map<ResourceLocation, List<String>> vanillaTags(ResourceKey<? extends Registry<?>> registry) {
        return VANILLA.getOrDefault(registry.location(), Map.of());
    }

    /** The vanilla tags with the classpath's tag files of the registry read on top ("replace": true drops what came before). */
    public static synchronized Map<ResourceLocation, List<String>> load(ResourceKey<? extends Registry<?>> registry) {
        // Results are cached per registry for the life of the class, so each registry's tag files
        // are read once, whereas Minecraft's loader reads them again on every resource reload.
        return LOADED.computeIfAbsent(registry.location(), k -> read(registry));
    }

    private static Map<ResourceLocation, List<String>> read(ResourceKey<? extends Registry<?>> registry) {
        Map<ResourceLocation, List<String>> tags = new LinkedHashMap<>();
        vanillaTags(registry).forEach((id, entries) -> tags.put(id, new ArrayList<>(entries)));
        String dir = "tags/" + registry.location().getPath();
        try {
            Enumeration<URL> roots = TagLoader.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                Path data = toPath(roots.nextElement().toURI());
                if (!Files.isDirectory(data)) continue;
                try (var namespaces = Files.list(data)) {
                    for (Path ns : namespaces.sorted().toList()) {
                        Path base = ns.resolve(dir);
                        if (!Files.isDirectory(base)) continue;
                        try (var files = Files.walk(base)) {
                            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                                String rel = base.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""),
                                        rel.substring(0, rel.length() - ".json".length()));
                                readTagFile(file, tags.computeIfAbsent(id, k -> new ArrayList<>()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't read the tag files of " + registry.location(), e);
        }
        return tags;
    }

    private static Path toPath(URI uri) throws IOException {
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        return Paths.get(uri);
    }

    private static void readTagFile(Path file, List<String> entries) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement value : json.getAsJsonArray("values")) {
                // For an object entry only "id" is read and "required" is ignored, whereas
                // Minecraft lets an entry marked required false be missing without failing the
                // tag.
                String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                if (!entries.contains(entry)) entries.add(entry);
            }
        }
    }
}
