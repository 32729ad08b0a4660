// Stand-in for Minecraft's ReloadableServerRegistries: Minecraft can't be had here. Besides the vanilla fishing tables
// it reads the loot tables that data packs on the classpath ship (data/<namespace>/loot_table/<path>.json), as far as
// their pools, minecraft:item entries and the survives_explosion and block_state_property conditions go.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ReloadableServerRegistries {
    /** The server's data-driven loot tables by key: the vanilla fishing tables (VanillaFishingLoot) and the classpath's. */
    public static class Holder {
        /**
         * Tables not in this map are read from the classpath when first asked for. Minecraft has
         * every table, the vanilla block and entity ones too, loaded before any lookup.
         */
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public Holder() {
            new net.minecraft.data.loot.packs.VanillaFishingLoot().generate(this.lootTables::put);
        }

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            // computeIfAbsent stores nothing when read gives null, so a table that is not there is
            // looked up again on each call and gives LootTable.EMPTY each time.
            LootTable table = this.lootTables.computeIfAbsent(key, Holder::read);
            return table != null ? table : LootTable.EMPTY;
        }

        /** The table a data pack on the classpath ships at key, or null when there is none. */
        private static LootTable read(ResourceKey<LootTable> key) {
            ResourceLocation id = key.location();
            String file = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
            try (InputStream in = Holder.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) return null;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                noFunctions(json, file);
                List<LootPool> pools = new ArrayList<>();
                for (JsonElement poolJson : json.getAsJsonArray("pools")) {
                    JsonObject pool = poolJson.getAsJsonObject();
                    noFunctions(pool, file);
                    List<LootPool.Entry> entries = new ArrayList<>();
                    for (JsonElement entryJson : pool.getAsJsonArray("entries")) {
                        JsonObject entry = entryJson.getAsJsonObject();
                        noFunctions(entry, file);
                        if (!name(entry, "type").equals("minecraft:item")) {
                            throw new IllegalArgumentException(file + ": this stand-in reads minecraft:item entries only");
                        }
                        // Each item entry drops a count of exactly 1. A table with functions, such
                        // as set_count, is rejected above rather than applied as Minecraft would.
                        entries.add(LootPool.item(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())),
                                entry.has("weight") ? entry.get("weight").getAsInt() : 1, entry.has("quality") ? entry.get("quality").getAsInt() : 0,
                                1, 1).when(conditions(entry, file)));
                    }
                    // rolls must be a plain integer here, where Minecraft also accepts number
                    // providers. bonus_rolls is not read.
                    int rolls = pool.get("rolls").getAsInt();
                    pools.add(new LootPool(rolls, rolls, entries, conditions(pool, file)));
                }
                return new LootTable(pools);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static List<Predicate<LootParams>> conditions(JsonObject json, String file) {
            List<Predicate<LootParams>> conditions = new ArrayList<>();
            if (!json.has("conditions")) return conditions;
            for (JsonElement conditionJson : json.getAsJsonArray("conditions")) {
                JsonObject condition = conditionJson.getAsJsonObject();
                switch (name(condition, "condition")) {
                    // Nothing explodes in this stand-in, so every drop survives.
                    case "minecraft:survives_explosion" -> conditions.add(params -> true);
                    case "minecraft:block_state_property" -> {
                        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(condition.get("block").getAsString()));
                        // Each wanted value is compared as a string, so the min and max range form
                        // Minecraft also accepts fails here.
                        JsonObject properties = condition.has("properties") ? condition.getAsJsonObject("properties") : new JsonObject();
                        conditions.add(params -> {
                            BlockState state = params.getParameter(LootContextParams.BLOCK_STATE);
                            return state.is(block) && properties.entrySet().stream().allMatch(wanted -> {
                                Property<?> property = block.getStateDefinition().getProperty(wanted.getKey());
                                return property != null && valueName(state, property).equals(wanted.getValue().getAsString());
                            });
                        });
                    }
                    default -> throw new IllegalArgumentException(file + ": this stand-in doesn't read the condition " + condition.get("condition"));
                }
            }
            return conditions;
        }

        private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
            return property.getName(state.getValue(property));
        }

        private static String name(JsonObject json, String field) {
            return ResourceLocation.parse(json.get(field).getAsString()).toString();
        }

        private static void noFunctions(JsonObject json, String file) {
            if (json.has("functions")) throw new IllegalArgumentException(file + ": this stand-in reads no loot functions");
        }
    }
}
