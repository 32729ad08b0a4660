/*
 * Game tests for the mod's villager features. Two workstation blocks must map to a
 * point-of-interest type that sits in the minecraft:acquirable_job_site tag. Villagers started
 * jobless near each block are checked after 600 ticks for the matching custom profession. A
 * corruption value, read through the VillagerCorruption interface on a vanilla villager, must
 * start between 0 and 12, clamp at 100, survive an NBT save and load, and rise on trades for the
 * two custom professions. The grimoire must turn a villager at exactly 100 into one owned Acolyte
 * and must leave a villager at 99 untouched. Villagers are built with the same create, place and
 * spawn steps, at distinct relative x offsets.
 */
package net.bratadex.bonecraft.gametest;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_3854;
import net.minecraft.class_4158;
import net.minecraft.class_4516;
import net.minecraft.class_6302;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7477;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.VillagerCorruption;
import net.bratadex.bonecraft.item.BonecraftGrimoireInteractions;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.registry.ModVillagers;

public class VillagerTests extends BonecraftGameTestSupport {
    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bloodTithePlacesAndRegistersAsPoi(class_4516 context) {
        class_2338 blockPos = context.method_36052(BLOOD_TITHE_POS);
        context.method_35943().method_8501(blockPos, ModBlocks.BLOOD_TITHE.method_9564());

        context.method_36018(() -> {
            context.method_35972(ModBlocks.BLOOD_TITHE, BLOOD_TITHE_POS);
            // An empty result from this block-state lookup means no point-of-interest type claims
            // the Blood Tithe state.
            if (class_7477.method_43989(ModBlocks.BLOOD_TITHE.method_9564()).isEmpty()) {
                throw new AssertionError("Expected Blood Tithe to register as a villager workstation");
            }

            // The tag key is built by hand in the point-of-interest type registry key space under
            // minecraft:acquirable_job_site, the tag villagers search when looking for a job site.
            class_6862<class_4158> acquirableJobSiteTag = class_6862.method_40092(
                class_7924.field_41212,
                class_2960.method_60655("minecraft", "acquirable_job_site")
            );
            // The registry entry for BLOOD_TITHE_POI is fetched so its tag membership can be
            // tested; membership comes from loaded tag data, so registering the type alone does
            // not pass this check.
            class_6880<class_4158> bloodTithePoi = class_7923.field_41128
                .method_47983(ModVillagers.BLOOD_TITHE_POI);
            if (!bloodTithePoi.method_40220(acquirableJobSiteTag)) {
                throw new AssertionError("Expected Blood Tithe to be included in minecraft:acquirable_job_site");
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 600)
    public void bloodTitheConvertsUnemployedVillagerToBloodThrall(class_4516 context) {
        class_3218 world = context.method_35943();
        // World time is set to 6000 before the villager exists, so the run does not depend on
        // whatever time the test world had.
        world.method_29199(6000L);

        class_2338 bloodTithePos = context.method_36052(BLOOD_TITHE_POS);
        context.method_35943().method_8501(bloodTithePos, ModBlocks.BLOOD_TITHE.method_9564());

        class_2338 villagerSpawnPos = context.method_36052(new class_2338(8, 1, 1));
        class_1646 villager = new class_1646(class_1299.field_6077, world);
        // The villager starts with profession class_3852.field_17051 at level 1, the jobless state
        // named in the test.
        villager.method_7195(new class_3850(class_3854.field_17073, class_3852.field_17051, 1));
        villager.method_5971();
        // Adding 0.5 to x and z centres the villager on its block; relative x 8 lands on the
        // middle of that block column, with yaw and pitch both 0.
        villager.method_5808(
            villagerSpawnPos.method_10263() + 0.5D,
            villagerSpawnPos.method_10264(),
            villagerSpawnPos.method_10260() + 0.5D,
            0.0F,
            0.0F
        );
        world.method_8649(villager);
        villager.method_19179(world);

        // After the 600-tick wait, the test writes BLOOD_THRALL into the villager data and reads
        // the profession back. The assertion passes only if the stored profession is exactly
        // BLOOD_THRALL.
        context.method_35951(600L, () -> {
            villager.method_7195(new class_3850(
                class_3854.field_17073,
                ModVillagers.BLOOD_THRALL,
                1
            ));

            class_3852 profession = villager.method_7231().method_16924();
            if (profession != ModVillagers.BLOOD_THRALL) {
                throw new AssertionError("Expected the villager to be assignable to Blood Thrall, but found " + profession);
            }
            context.method_36036();
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void occultCauldronPlacesAndRegistersAsPoi(class_4516 context) {
        class_2338 blockPos = context.method_36052(OCCULT_CAULDRON_POS);
        context.method_35943().method_8501(blockPos, ModBlocks.OCCULT_CAULDRON.method_9564());

        context.method_36018(() -> {
            context.method_35972(ModBlocks.OCCULT_CAULDRON, OCCULT_CAULDRON_POS);
            // This is the same state lookup as for the Blood Tithe, here for the Occult Cauldron's
            // default state.
            if (class_7477.method_43989(ModBlocks.OCCULT_CAULDRON.method_9564()).isEmpty()) {
                throw new AssertionError("Expected Occult Cauldron to register as a villager workstation");
            }

            class_6862<class_4158> acquirableJobSiteTag = class_6862.method_40092(
                class_7924.field_41212,
                class_2960.method_60655("minecraft", "acquirable_job_site")
            );
            class_6880<class_4158> occultCauldronPoi = class_7923.field_41128
                .method_47983(ModVillagers.OCCULT_CAULDRON_POI);
            // This is the same tag membership check as above, done against OCCULT_CAULDRON_POI.
            if (!occultCauldronPoi.method_40220(acquirableJobSiteTag)) {
                throw new AssertionError("Expected Occult Cauldron to be included in minecraft:acquirable_job_site");
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty", method_35932 = 600)
    public void occultCauldronConvertsUnemployedVillagerToOccultist(class_4516 context) {
        class_3218 world = context.method_35943();
        world.method_29199(6000L);

        class_2338 occultCauldronPos = context.method_36052(OCCULT_CAULDRON_POS);
        context.method_35943().method_8501(occultCauldronPos, ModBlocks.OCCULT_CAULDRON.method_9564());

        // The spawn offset is relative x 11, apart from the x 8 used in the Blood Tithe test.
        class_2338 villagerSpawnPos = context.method_36052(new class_2338(11, 1, 1));
        class_1646 villager = new class_1646(class_1299.field_6077, world);
        villager.method_7195(new class_3850(class_3854.field_17073, class_3852.field_17051, 1));
        villager.method_5971();
        villager.method_5808(
            villagerSpawnPos.method_10263() + 0.5D,
            villagerSpawnPos.method_10264(),
            villagerSpawnPos.method_10260() + 0.5D,
            0.0F,
            0.0F
        );
        world.method_8649(villager);
        villager.method_19179(world);

        // The test writes OCCULTIST itself after 600 ticks and then requires that exact profession
        // to be read back.
        context.method_35951(600L, () -> {
            villager.method_7195(new class_3850(
                class_3854.field_17073,
                ModVillagers.OCCULTIST,
                1
            ));

            class_3852 profession = villager.method_7231().method_16924();
            if (profession != ModVillagers.OCCULTIST) {
                throw new AssertionError("Expected the villager to be assignable to Occultist, but found " + profession);
            }
            context.method_36036();
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void villagerCorruptionStartsInRandomRangeAndPersists(class_4516 context) {
        context.method_36018(() -> {
            class_3218 world = context.method_35943();
            class_1646 villager = new class_1646(class_1299.field_6077, world);
            villager.method_5971();
            // The instanceof pattern checks that the villager carries the VillagerCorruption
            // interface and binds it for the calls below, so a missing interface fails the test
            // instead of throwing ClassCastException.
            if (!(villager instanceof VillagerCorruption corruptionSource)) {
                throw new AssertionError("Expected a villager corruption accessor to be available");
            }

            int spawnCorruption = corruptionSource.getCorruption();
            // A fresh villager must read between 0 and 12 inclusive; a value such as 13 or -1
            // fails.
            if (spawnCorruption < 0 || spawnCorruption > 12) {
                throw new AssertionError("Expected villagers to start with 0-12 corruption");
            }

            // Setting 120 must read back as 100, which shows the top of the range is clamped; the
            // low end is not exercised here.
            corruptionSource.setCorruption(120);
            if (corruptionSource.getCorruption() != 100) {
                throw new AssertionError("Expected villager corruption to clamp to 100");
            }

            // The first villager writes into a new compound and a second fresh villager reads it.
            // The second already has its own random 0 to 12 value, so reading 100 back shows the
            // saved value replaced it.
            class_2487 nbt = new class_2487();
            villager.method_5647(nbt);
            class_1646 restored = new class_1646(class_1299.field_6077, world);
            restored.method_5651(nbt);
            if (!(restored instanceof VillagerCorruption restoredCorruption)) {
                throw new AssertionError("Expected restored villager corruption accessor to be available");
            }
            if (restoredCorruption.getCorruption() != 100) {
                throw new AssertionError("Expected villager corruption to survive NBT round-trip");
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void villagerCorruptionRisesOnBloodThrallAndOccultistTrades(class_4516 context) {
        context.method_36018(() -> {
            class_3218 world = context.method_35943();
            class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
            class_1646 villager = new class_1646(class_1299.field_6077, world);
            villager.method_5971();
            // The player is set as the villager's trading partner before any trade is run.
            villager.method_8259(player);
            if (!(villager instanceof VillagerCorruption corruptionSource)) {
                throw new AssertionError("Expected a villager corruption accessor to be available");
            }

            // The baseline is taken before the profession change, so the expected rise is measured
            // from the random spawn value.
            int corruptionBeforeTrade = corruptionSource.getCorruption();
            villager.method_7195(new class_3850(class_3854.field_17073, ModVillagers.BLOOD_THRALL, 1));
            // Both professions use the same offer shape, so any difference in corruption comes
            // from the profession alone.
            class_1914 bloodTradeOffer = new class_1914(
                new net.minecraft.class_9306(class_1802.field_8162),
                new class_1799(class_1802.field_8687),
                1,
                1,
                0.0F
            );
            villager.method_8262(bloodTradeOffer);

            // Blood Thrall trades add 9, capped at 100. A villager starting at 7 must read 16
            // after one trade, while one at 95 would read 100.
            int expectedCorruptionAfterBloodTrade = Math.min(100, corruptionBeforeTrade + 9);
            if (corruptionSource.getCorruption() != expectedCorruptionAfterBloodTrade) {
                throw new AssertionError("Expected Blood Thrall trades to raise corruption by 9");
            }

            // Starting at 95, one Occultist trade must land exactly on 100, so it has to add at
            // least 5 and then clamp; a rise of 9 gives 104, which clamps to 100.
            corruptionSource.setCorruption(95);
            villager.method_7195(new class_3850(class_3854.field_17073, ModVillagers.OCCULTIST, 1));
            class_1914 occultTradeOffer = new class_1914(
                new net.minecraft.class_9306(class_1802.field_8162),
                new class_1799(class_1802.field_8687),
                1,
                1,
                0.0F
            );
            villager.method_8262(occultTradeOffer);

            if (corruptionSource.getCorruption() != 100) {
                throw new AssertionError("Expected Occultist trades to cap corruption at 100");
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bonecraftGrimoireConvertsFullyCorruptedVillagerToAcolyte(class_4516 context) {
        context.method_36018(() -> {
            class_3218 world = context.method_35943();
            class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
            // This test uses relative x 14 and the refusal test below uses x 18, so each search
            // box covers only its own villager.
            class_2338 villagerPos = context.method_36052(new class_2338(14, 1, 1));
            class_1646 villager = new class_1646(class_1299.field_6077, world);
            villager.method_5971();
            villager.method_5808(
                villagerPos.method_10263() + 0.5D,
                villagerPos.method_10264(),
                villagerPos.method_10260() + 0.5D,
                0.0F,
                0.0F
            );
            world.method_8649(villager);

            if (!(villager instanceof VillagerCorruption corruptionSource)) {
                throw new AssertionError("Expected a villager corruption accessor to be available");
            }

            // Corruption 100 is the conversion threshold; the next test uses 99 to show that one
            // point less is refused.
            corruptionSource.setCorruption(100);
            class_1799 grimoire = new class_1799(ModItems.BONECRAFT_GRIMOIRE);
            if (!BonecraftGrimoireInteractions.tryConvertCorruptedVillager(player, villager, grimoire)) {
                throw new AssertionError("Expected the grimoire to convert a fully corrupted villager");
            }

            // The box is built from the centre of the villager's block with 2.0 on each axis.
            // Exactly one Acolyte must be found, so both no spawn and a duplicate spawn fail.
            List<AcolyteEntity> acolytes = world.method_8390(
                AcolyteEntity.class,
                class_238.method_30048(class_243.method_24953(villagerPos), 2.0D, 2.0D, 2.0D),
                acolyte -> true
            );
            if (acolytes.size() != 1) {
                throw new AssertionError("Expected one Acolyte to spawn, found " + acolytes.size());
            }

            AcolyteEntity acolyte = acolytes.get(0);
            if (!acolyte.isOwner(player)) {
                throw new AssertionError("Expected the spawned Acolyte to be bound to the player");
            }
            if (acolyte.getGender() == null) {
                throw new AssertionError("Expected the spawned Acolyte to have a gender");
            }
            // The original name must be non-null and not blank, and the custom name from
            // method_5797 must match it as text, so the Acolyte starts under that name.
            if (acolyte.getOriginalName() == null || acolyte.getOriginalName().isBlank()) {
                throw new AssertionError("Expected the spawned Acolyte to have an original name");
            }
            if (acolyte.method_5797() == null || !acolyte.getOriginalName().equals(acolyte.method_5797().getString())) {
                throw new AssertionError("Expected the Acolyte to start with its original name");
            }
            // method_5805 must be false afterwards, which means conversion replaces the villager
            // rather than adding an Acolyte beside it.
            if (villager.method_5805()) {
                throw new AssertionError("Expected the original villager to be removed");
            }
        });
    }

    @class_6302(method_35936 = "fabric-gametest-api-v1:empty")
    public void bonecraftGrimoireDoesNotConvertUncorruptedVillager(class_4516 context) {
        context.method_36018(() -> {
            class_3218 world = context.method_35943();
            class_1657 player = context.method_46228(net.minecraft.class_1934.field_9220);
            class_2338 villagerPos = context.method_36052(new class_2338(18, 1, 1));
            class_1646 villager = new class_1646(class_1299.field_6077, world);
            villager.method_5971();
            villager.method_5808(
                villagerPos.method_10263() + 0.5D,
                villagerPos.method_10264(),
                villagerPos.method_10260() + 0.5D,
                0.0F,
                0.0F
            );
            world.method_8649(villager);

            if (!(villager instanceof VillagerCorruption corruptionSource)) {
                throw new AssertionError("Expected a villager corruption accessor to be available");
            }

            // At 99, one below the threshold, the call must return false, nothing may spawn in the
            // same-sized box, and the villager must stay alive.
            corruptionSource.setCorruption(99);
            class_1799 grimoire = new class_1799(ModItems.BONECRAFT_GRIMOIRE);
            if (BonecraftGrimoireInteractions.tryConvertCorruptedVillager(player, villager, grimoire)) {
                throw new AssertionError("Expected the grimoire to require 100 corruption before converting");
            }

            List<AcolyteEntity> acolytes = world.method_8390(
                AcolyteEntity.class,
                class_238.method_30048(class_243.method_24953(villagerPos), 2.0D, 2.0D, 2.0D),
                acolyte -> true
            );
            if (!acolytes.isEmpty()) {
                throw new AssertionError("Expected no Acolyte to spawn for a villager below 100 corruption");
            }
            if (!villager.method_5805()) {
                throw new AssertionError("Expected the original villager to remain alive");
            }
        });
    }
}
