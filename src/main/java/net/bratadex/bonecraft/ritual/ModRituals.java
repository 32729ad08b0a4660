/*
 * Declares seven summoning rituals as static RitualDefinition constants. Each one pairs a
 * bonecraft id, translatable name and description keys, an icon made from a ModEntities spawn-egg
 * field, a list of required ingredient amounts, and a lambda that creates and spawns the matching
 * entity. The constants are gathered into RITUALS, whose order drives index-based lookup, and into
 * BY_ID for lookup by id. Every summon lambda follows one sequence: create the entity, return
 * false on null, position it, bind it to the player, spawn it, and only after a successful spawn
 * register it with BonecraftMinionTracker and, for a class_3222 player, open the naming screen. No
 * state exists beyond the static fields, so callers only need the class initialized, which
 * register() forces.
 */
package net.bratadex.bonecraft.ritual;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.bratadex.bonecraft.entity.AstralCatEntity;
import net.bratadex.bonecraft.entity.BloodBatEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.minion.BonecraftMinionTracker;
import net.bratadex.bonecraft.minion.MinionNamingNetworking;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;

/**
 * Static-only holder; the private constructor below keeps it from being instantiated.
 */
public final class ModRituals {
    private ModRituals() {
    }

    /**
     * Every id here must differ from the others, because BY_ID is collected with
     * Collectors.toUnmodifiableMap, which throws IllegalStateException on a duplicate key while
     * the class initializes.
     */
    public static final class_2960 RISEN_GHOUL_ID = id("risen_ghoul");
    /**
     * The private register(RitualDefinition) returns its argument unchanged, so this wrapper adds
     * the ritual to no registry. A ritual becomes reachable through all(), get() and indexOf()
     * only once it is also listed in RITUALS.
     */
    public static final RitualDefinition RISEN_GHOUL = register(new RitualDefinition(
        RISEN_GHOUL_ID,
        class_2561.method_43471("ritual.bonecraft.risen_ghoul.name"),
        class_2561.method_43471("ritual.bonecraft.risen_ghoul.description"),
        new class_1799(ModEntities.RISEN_GHOUL_SPAWN_EGG),
        List.of(
            RitualIngredient.of(
                new class_1799(class_1802.field_8606),
                class_1856.method_8091(class_1802.field_8606),
                16
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8511),
                class_1856.method_8091(class_1802.field_8511),
                4
            ),
            RitualIngredient.of(
                new class_1799(ModItems.COMMON_SOUL),
                class_1856.method_8091(ModItems.COMMON_SOUL),
                1
            ),
            RitualIngredient.of(
                new class_1799(ModItems.POOR_BLOOD_BOTTLE),
                class_1856.method_8091(ModItems.POOR_BLOOD_BOTTLE),
                1
            )
        ),
        (world, pos, player) -> {
            // method_5883 may yield null, and this check comes before any positioning, so a null
            // result ends the ritual with false and nothing is spawned or tracked.
            // RitualDefinition.summon has already consumed the ingredients by the time this lambda
            // runs.
            RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.method_5883(world);
            if (ghoul == null) {
                return false;
            }
            // The spawn point comes from method_24953 on pos followed by method_1031 with the
            // arguments 1.0, 0.75, 0.0. Every ritual uses these arguments except MOONHOUND, which
            // passes 0.0 as the middle value.
            class_243 spawnPos = class_243.method_24953(pos).method_1031(1.0, 0.75, 0.0);
            // The last two arguments are the summoner's method_36454 value and a fixed 0f, so the
            // entity's placement depends on the player as well as on pos.
            ghoul.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0f);
            // bindTo runs before the entity is handed to method_8649, so the binding is already in
            // place when the world receives it.
            ghoul.bindTo(player);
            // The boolean from method_8649 gates both follow-up steps and is also the ritual's
            // return value.
            boolean spawned = world.method_8649(ghoul);
            if (spawned) {
                // Tracking is keyed by the player's method_5667 value and happens only after a
                // successful spawn, so an entity the world rejected never enters the tracker.
                BonecraftMinionTracker.register(world, player.method_5667(), ghoul);
                // The naming screen opens only when the player is a class_3222. For any other
                // player type the minion is still spawned and tracked, but no screen is opened.
                if (player instanceof class_3222 serverPlayer) {
                    MinionNamingNetworking.openNamingScreen(serverPlayer, ghoul);
                }
            }
            return spawned;
        }
    ));

    public static final class_2960 RISEN_DROWNED_ID = id("risen_drowned");
    public static final RitualDefinition RISEN_DROWNED = register(new RitualDefinition(
        RISEN_DROWNED_ID,
        class_2561.method_43471("ritual.bonecraft.risen_drowned.name"),
        class_2561.method_43471("ritual.bonecraft.risen_drowned.description"),
        new class_1799(ModEntities.RISEN_DROWNED_SPAWN_EGG),
        List.of(
            RitualIngredient.of(
                new class_1799(class_1802.field_8606),
                class_1856.method_8091(class_1802.field_8606),
                12
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8511),
                class_1856.method_8091(class_1802.field_8511),
                6
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8662),
                class_1856.method_8091(class_1802.field_8662),
                6
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8547),
                class_1856.method_8091(class_1802.field_8547),
                1
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8429),
                class_1856.method_8091(class_1802.field_8429),
                4
            ),
            RitualIngredient.of(
                new class_1799(ModItems.COMMON_SOUL),
                class_1856.method_8091(ModItems.COMMON_SOUL),
                1
            )
        ),
        (world, pos, player) -> {
            // Follows the same create, null-check, place, bind, spawn and track order as the ghoul
            // ritual. The one addition is the item given to the entity before spawning.
            RisenDrownedEntity drowned = ModEntities.RISEN_DROWNED.method_5883(world);
            if (drowned == null) {
                return false;
            }
            class_243 spawnPos = class_243.method_24953(pos).method_1031(1.0, 0.75, 0.0);
            drowned.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0f);
            drowned.bindTo(player);
            // This passes a new field_8547 stack through method_5673 with class_1304.field_6173.
            // The stack is created here, apart from the single field_8547 that the ingredient list
            // takes from the player.
            drowned.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8547));
            boolean spawned = world.method_8649(drowned);
            if (spawned) {
                BonecraftMinionTracker.register(world, player.method_5667(), drowned);
                if (player instanceof class_3222 serverPlayer) {
                    MinionNamingNetworking.openNamingScreen(serverPlayer, drowned);
                }
            }
            return spawned;
        }
    ));

    public static final class_2960 ASTRAL_CAT_ID = id("astral_cat");
    public static final RitualDefinition ASTRAL_CAT = register(new RitualDefinition(
        ASTRAL_CAT_ID,
        class_2561.method_43471("ritual.bonecraft.astral_cat.name"),
        class_2561.method_43471("ritual.bonecraft.astral_cat.description"),
        new class_1799(ModEntities.ASTRAL_CAT_SPAWN_EGG),
        List.of(
            RitualIngredient.of(
                new class_1799(class_1802.field_8324),
                class_1856.method_8091(class_1802.field_8324),
                6
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8276),
                class_1856.method_8091(class_1802.field_8276),
                9
            ),
            RitualIngredient.of(
                new class_1799(ModItems.PETTY_SOUL),
                class_1856.method_8091(ModItems.PETTY_SOUL),
                1
            )
        ),
        (world, pos, player) -> {
            // Unlike the other rituals, the cat is built with its own constructor from
            // ModEntities.ASTRAL_CAT and the world rather than through method_5883.
            AstralCatEntity astralCat = new AstralCatEntity(ModEntities.ASTRAL_CAT, world);
            if (astralCat == null) {
                return false;
            }
            class_243 spawnPos = class_243.method_24953(pos).method_1031(1.0, 0.75, 0.0);
            astralCat.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0f);
            astralCat.bindTo(player);
            boolean spawned = world.method_8649(astralCat);
            if (spawned) {
                BonecraftMinionTracker.register(world, player.method_5667(), astralCat);
                if (player instanceof class_3222 serverPlayer) {
                    MinionNamingNetworking.openNamingScreen(serverPlayer, astralCat);
                }
            }
            return spawned;
        }
    ));

    public static final class_2960 MOONHOUND_ID = id("moonhound");
    /**
     * The cost is 12 field_8606, 7 POOR_BLOOD_BOTTLE and one PETTY_SOUL. PETTY_SOUL appears only
     * here and in ASTRAL_CAT; the other rituals use COMMON_SOUL.
     */
    public static final RitualDefinition MOONHOUND = register(new RitualDefinition(
        MOONHOUND_ID,
        class_2561.method_43471("ritual.bonecraft.moonhound.name"),
        class_2561.method_43471("ritual.bonecraft.moonhound.description"),
        new class_1799(ModEntities.MOONHOUND_SPAWN_EGG),
        List.of(
            RitualIngredient.of(
                new class_1799(class_1802.field_8606),
                class_1856.method_8091(class_1802.field_8606),
                12
            ),
            RitualIngredient.of(
                new class_1799(ModItems.POOR_BLOOD_BOTTLE),
                class_1856.method_8091(ModItems.POOR_BLOOD_BOTTLE),
                7
            ),
            RitualIngredient.of(
                new class_1799(ModItems.PETTY_SOUL),
                class_1856.method_8091(ModItems.PETTY_SOUL),
                1
            )
        ),
        (world, pos, player) -> {
            MoonhoundEntity moonhound = ModEntities.MOONHOUND.method_5883(world);
            if (moonhound == null) {
                return false;
            }
            // The middle offset is 0.0 instead of the 0.75 used elsewhere, so the moonhound's
            // spawn point differs from the other rituals in that component only.
            class_243 spawnPos = class_243.method_24953(pos).method_1031(1.0, 0.0, 0.0);
            moonhound.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0f);
            moonhound.bindTo(player);
            // method_5971 is called on the moonhound before it is spawned; no other ritual makes
            // this call.
            moonhound.method_5971();
            boolean spawned = world.method_8649(moonhound);
            if (spawned) {
                BonecraftMinionTracker.register(world, player.method_5667(), moonhound);
                if (player instanceof class_3222 serverPlayer) {
                    MinionNamingNetworking.openNamingScreen(serverPlayer, moonhound);
                }
            }
            return spawned;
        }
    ));

    public static final class_2960 RISEN_ZOMBIE_ID = id("risen_zombie");
    public static final RitualDefinition RISEN_ZOMBIE = register(new RitualDefinition(
        RISEN_ZOMBIE_ID,
        class_2561.method_43471("ritual.bonecraft.risen_zombie.name"),
        class_2561.method_43471("ritual.bonecraft.risen_zombie.description"),
        new class_1799(ModEntities.RISEN_ZOMBIE_SPAWN_EGG),
        List.of(
            RitualIngredient.of(
                new class_1799(class_1802.field_8606),
                class_1856.method_8091(class_1802.field_8606),
                12
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8511),
                class_1856.method_8091(class_1802.field_8511),
                8
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8567),
                class_1856.method_8091(class_1802.field_8567),
                4
            ),
            RitualIngredient.of(
                new class_1799(ModItems.POOR_BLOOD_BOTTLE),
                class_1856.method_8091(ModItems.POOR_BLOOD_BOTTLE),
                3
            ),
            RitualIngredient.of(
                new class_1799(ModItems.COMMON_SOUL),
                class_1856.method_8091(ModItems.COMMON_SOUL),
                1
            )
        ),
        (world, pos, player) -> {
            // This is the plain pattern: nothing happens between bindTo and method_8649, and no
            // items are given to the entity.
            RisenZombieEntity zombie = ModEntities.RISEN_ZOMBIE.method_5883(world);
            if (zombie == null) {
                return false;
            }
            class_243 spawnPos = class_243.method_24953(pos).method_1031(1.0, 0.75, 0.0);
            zombie.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0f);
            zombie.bindTo(player);
            boolean spawned = world.method_8649(zombie);
            if (spawned) {
                BonecraftMinionTracker.register(world, player.method_5667(), zombie);
                if (player instanceof class_3222 serverPlayer) {
                    MinionNamingNetworking.openNamingScreen(serverPlayer, zombie);
                }
            }
            return spawned;
        }
    ));

    public static final class_2960 RISEN_SKELETON_ID = id("risen_skeleton");
    /**
     * The recipe asks for 32 field_8606, the largest single amount in this class. Its one
     * field_8102 and eight field_8107 match what the lambda gives the skeleton.
     */
    public static final RitualDefinition RISEN_SKELETON = register(new RitualDefinition(
            RISEN_SKELETON_ID,
            class_2561.method_43471("ritual.bonecraft.risen_skeleton.name"),
            class_2561.method_43471("ritual.bonecraft.risen_skeleton.description"),
            new class_1799(ModEntities.RISEN_SKELETON_SPAWN_EGG),
            List.of(
                    RitualIngredient.of(
                            new class_1799(class_1802.field_8606),
                            class_1856.method_8091(class_1802.field_8606),
                            32
                    ),
                    RitualIngredient.of(
                            new class_1799(class_1802.field_8102),
                            class_1856.method_8091(class_1802.field_8102),
                            1
                    ),
                    RitualIngredient.of(
                            new class_1799(class_1802.field_8107),
                            class_1856.method_8091(class_1802.field_8107),
                            8
                    ),
                    RitualIngredient.of(
                            new class_1799(ModItems.COMMON_SOUL),
                            class_1856.method_8091(ModItems.COMMON_SOUL),
                            1
                    ),
                    RitualIngredient.of(
                            new class_1799(ModItems.COMMON_BLOOD_BOTTLE),
                            class_1856.method_8091(ModItems.COMMON_BLOOD_BOTTLE),
                            1
                    )
            ),
            (world, pos, player) -> {
                RisenSkeletonEntity skeleton = ModEntities.RISEN_SKELETON.method_5883(world);
                if (skeleton == null) {
                    return false;
                }
                class_243 spawnPos = class_243.method_24953(pos).method_1031(1.0, 0.75, 0.0);
                skeleton.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0f);
                skeleton.bindTo(player);
                // A new field_8102 stack is set through method_5673, and then a new stack of 8
                // field_8107 goes in through insertIntoPocket. Both stacks are created here,
                // mirroring the ingredient amounts of 1 and 8.
                skeleton.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8102));
                skeleton.insertIntoPocket(new class_1799(class_1802.field_8107, 8));
                boolean spawned = world.method_8649(skeleton);
                if (spawned) {
                    BonecraftMinionTracker.register(world, player.method_5667(), skeleton);
                    if (player instanceof class_3222 serverPlayer) {
                        MinionNamingNetworking.openNamingScreen(serverPlayer, skeleton);
                    }
                }
                return spawned;
            }
    ));

    public static final class_2960 BLOOD_BAT_ID = id("blood_bat");
    public static final RitualDefinition BLOOD_BAT = register(new RitualDefinition(
        BLOOD_BAT_ID,
        class_2561.method_43471("ritual.bonecraft.blood_bat.name"),
        class_2561.method_43471("ritual.bonecraft.blood_bat.description"),
        new class_1799(ModEntities.BLOOD_BAT_SPAWN_EGG),
        List.of(
            RitualIngredient.of(
                new class_1799(class_1802.field_8606),
                class_1856.method_8091(class_1802.field_8606),
                4
            ),
            RitualIngredient.of(
                new class_1799(ModItems.COMMON_BLOOD_BUCKET),
                class_1856.method_8091(ModItems.COMMON_BLOOD_BUCKET),
                1
            ),
            RitualIngredient.of(
                new class_1799(class_1802.field_8226),
                class_1856.method_8091(class_1802.field_8226),
                1
            ),
            RitualIngredient.of(
                new class_1799(ModItems.COMMON_SOUL),
                class_1856.method_8091(ModItems.COMMON_SOUL),
                1
            )
        ),
        (world, pos, player) -> {
            // This uses the same sequence as the ghoul ritual. The blood bat's recipe is the only
            // one that needs a COMMON_BLOOD_BUCKET.
            BloodBatEntity bloodBat = ModEntities.BLOOD_BAT.method_5883(world);
            if (bloodBat == null) {
                return false;
            }
            class_243 spawnPos = class_243.method_24953(pos).method_1031(1.0, 0.75, 0.0);
            bloodBat.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, player.method_36454(), 0f);
            bloodBat.bindTo(player);
            boolean spawned = world.method_8649(bloodBat);
            if (spawned) {
                BonecraftMinionTracker.register(world, player.method_5667(), bloodBat);
                if (player instanceof class_3222 serverPlayer) {
                    MinionNamingNetworking.openNamingScreen(serverPlayer, bloodBat);
                }
            }
            return spawned;
        }
    ));

    /**
     * This list must stay after every ritual constant. Static fields initialize in textual order,
     * so if it were moved above them, List.of would receive null elements and throw
     * NullPointerException. Its order, not the declaration order, sets the indexes used by
     * get(int) and indexOf: ASTRAL_CAT is 0 and RISEN_DROWNED is 6.
     */
    private static final List<RitualDefinition> RITUALS = List.of(
        ASTRAL_CAT,
        MOONHOUND,
        BLOOD_BAT,
        RISEN_ZOMBIE,
        RISEN_GHOUL,
        RISEN_SKELETON,
        RISEN_DROWNED
    );

    /**
     * The map is built from RITUALS after that list is initialized, so it holds exactly the listed
     * rituals, and unknown ids map to nothing.
     */
    private static final Map<class_2960, RitualDefinition> BY_ID = RITUALS.stream()
        .collect(Collectors.toUnmodifiableMap(RitualDefinition::id, ritual -> ritual));

    /**
     * Calling this triggers class initialization, which builds every constant and both collections
     * in order. A failure there, such as a duplicate id, surfaces at this call.
     */
    public static void register() {
        // Loads static fields so rituals finish initialization.
    }

    /**
     * Returns the List.of list itself, so callers cannot add or remove rituals through it, and its
     * order is the one that get(int) and indexOf use.
     */
    public static List<RitualDefinition> all() {
        return RITUALS;
    }

    /**
     * Any int is wrapped into range with Math.floorMod. With seven rituals, -1 gives 6, 7 gives 0
     * and 9 gives 2.
     */
    public static RitualDefinition get(int index) {
        // This guards floorMod, which throws ArithmeticException for a divisor of zero; an empty
        // list yields null instead.
        if (RITUALS.isEmpty()) {
            return null;
        }
        int clamped = Math.floorMod(index, RITUALS.size());
        return RITUALS.get(clamped);
    }

    /**
     * Exact lookup in BY_ID. An id outside the seven gives null, whereas get(int) returns some
     * ritual for any index whenever the list is non-empty.
     */
    public static RitualDefinition get(class_2960 id) {
        return BY_ID.get(id);
    }

    /**
     * A linear scan in RITUALS order. An unknown id returns 0, the same as ASTRAL_CAT, so a miss
     * cannot be told apart from the first ritual, and passing the result to get(int) falls back to
     * that ritual.
     */
    public static int indexOf(class_2960 id) {
        for (int index = 0; index < RITUALS.size(); index++) {
            if (RITUALS.get(index).id().equals(id)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Checks the same condition that get(int) tests before wrapping an index.
     */
    public static boolean isEmpty() {
        return RITUALS.isEmpty();
    }

    /**
     * A pass-through that records nothing, so a new ritual still has to be added to RITUALS to be
     * found.
     */
    private static RitualDefinition register(RitualDefinition ritual) {
        return ritual;
    }

    /**
     * Builds ids in the bonecraft namespace through method_60655. Each path used here matches the
     * segment in that ritual's translation keys, such as risen_ghoul in
     * ritual.bonecraft.risen_ghoul.name.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("bonecraft", path);
    }
}
