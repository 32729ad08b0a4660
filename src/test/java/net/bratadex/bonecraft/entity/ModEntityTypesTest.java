/*
 * Spawns each of the mod's entity types in the overworld. For the living ones, it compares max
 * health, movement speed and attack damage with a table. Eight minion types are then round-tripped
 * through NBT: each gets an owner, a status, an anchor, a hunger value and three bones. Each is
 * saved with saveWithoutId and loaded into a fresh instance from type.create; it must read back
 * the same values and save to an equal tag. A copy with an unknown job name must load as STAYING.
 */
package net.bratadex.bonecraft.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The mod's entity types spawn with their registered attributes, and minions keep their NBT. */
class ModEntityTypesTest {
    /** Max health, movement speed and attack damage as ModEntities.registerAttributes gives them. */
    private static Map<EntityType<?>, double[]> attributes() {
        // Each array holds health, speed and damage in that order, read as expected[0], [1] and
        // [2]. Types missing from the map get null and are treated as non-living.
        return Map.of(
            ModEntities.ASTRAL_CAT, new double[] {10.0, 0.3, 3.0},
            ModEntities.ACOLYTE, new double[] {24.0, 0.28, 3.0},
            ModEntities.RISEN_GHOUL, new double[] {20.0, 0.27, 2.0},
            ModEntities.RISEN_DROWNED, new double[] {22.0, 0.24, 3.0},
            ModEntities.RISEN_ZOMBIE, new double[] {22.0, 0.24, 3.0},
            ModEntities.RISEN_SKELETON, new double[] {20.0, 0.24, 3.0},
            ModEntities.BLOOD_BAT, new double[] {16.0, 0.28, 2.0},
            ModEntities.MOONHOUND, new double[] {24.0, 0.3, 4.0},
            ModEntities.GHOUL, new double[] {18.0, 0.27, 3.0});
    }

    @Test
    void elevenTypesSpawnWithTheirAttributes() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        TestHost.floor(level, BlockPos.ZERO, 2);
        // These are the nine types in the table plus the shadow bolt and the fishing bobber, which
        // are not in it.
        List<EntityType<?>> types = List.of(ModEntities.ASTRAL_CAT, ModEntities.ACOLYTE, ModEntities.SHADOW_BOLT,
                ModEntities.RISEN_GHOUL, ModEntities.RISEN_DROWNED, ModEntities.RISEN_ZOMBIE, ModEntities.RISEN_SKELETON,
                ModEntities.BLOOD_BAT, ModEntities.MOONHOUND, ModEntities.GHOUL, ModEntities.MINION_FISHING_BOBBER);
        for (EntityType<?> type : types) {
            Entity entity = type.spawn(level, BlockPos.ZERO, MobSpawnType.SPAWN_EGG);
            assertNotNull(entity, type.toString());
            // The spawn must also have added the entity to the level, so it is found again by its
            // UUID.
            assertEquals(entity, level.getEntity(entity.getUUID()));
            double[] expected = attributes().get(type);
            if (expected == null) {
                // The shadow bolt and the bobber are no living things and get no attributes.
                assertFalse(entity instanceof LivingEntity, type.toString());
                continue;
            }
            LivingEntity living = (LivingEntity) entity;
            assertEquals(expected[0], living.getAttributeValue(Attributes.MAX_HEALTH), 1e-6, type.toString());
            // Current health must equal max health, so a fresh spawn starts at full health.
            assertEquals(expected[0], living.getHealth(), 1e-6, type.toString());
            assertEquals(expected[1], living.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6, type.toString());
            assertEquals(expected[2], living.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6, type.toString());
        }
    }

    @Test
    void minionsSaveAndLoadTheirStateUnchanged() {
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        level.setDayTime(6000);
        TestHost.TestPlayer owner = TestHost.player(server, BlockPos.ZERO);
        BlockPos anchor = new BlockPos(5, 64, -3);
        for (EntityType<?> type : List.of(ModEntities.ASTRAL_CAT, ModEntities.ACOLYTE, ModEntities.RISEN_GHOUL,
                ModEntities.RISEN_DROWNED, ModEntities.RISEN_ZOMBIE, ModEntities.RISEN_SKELETON, ModEntities.BLOOD_BAT,
                ModEntities.MOONHOUND)) {
            // Each of these eight types must cast to MinionEntity; the wild ghoul, the shadow bolt
            // and the bobber are left out.
            MinionEntity minion = (MinionEntity) type.spawn(level, new BlockPos(1, 64, 1), MobSpawnType.SPAWN_EGG);
            minion.bindTo(owner);
            minion.setStatus(MinionStatus.GUARDING);
            minion.setJobAnchorPos(anchor);
            minion.setHunger(40);
            minion.insertIntoPocket(new ItemStack(Items.BONE, 3));
            // The tag has no type id, so it is loaded into a blank entity of the same type made by
            // type.create.
            CompoundTag saved = ((Entity) minion).saveWithoutId(new CompoundTag());

            MinionEntity loaded = (MinionEntity) type.create(level);
            ((Entity) loaded).load(saved);
            assertEquals(MinionStatus.GUARDING, loaded.getJobStatus(), type.toString());
            assertEquals(anchor, loaded.getJobAnchorPos(), type.toString());
            assertEquals(owner.getUUID(), loaded.getOwnerUUID(), type.toString());
            assertEquals(40, loaded.getHunger(), type.toString());
            assertEquals(3, loaded.countPocketItem(Items.BONE), type.toString());
            // Saving the loaded minion again must give an equal tag, so a round trip neither loses
            // nor adds any data.
            assertEquals(saved, ((Entity) loaded).saveWithoutId(new CompoundTag()), type.toString());

            // Mistake: an unknown job name loads as staying.
            CompoundTag broken = saved.copy();
            // Changing only this value changes the loaded status, which shows the job status is
            // stored under ActiveJob.
            broken.putString("ActiveJob", "juggling");
            MinionEntity fallback = (MinionEntity) type.create(level);
            ((Entity) fallback).load(broken);
            assertEquals(MinionStatus.STAYING, fallback.getJobStatus(), type.toString());
        }
    }
}
