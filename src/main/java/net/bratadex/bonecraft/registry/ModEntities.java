/*
 * Builds the mod's eleven entity types, registers them under the bonecraft namespace, then adds
 * spawn eggs and default attributes for nine of them. The public static fields are the shared
 * state: prepareTypes fills the type fields, registerTypes writes them into the entity-type
 * registry, registerSpawnEggs reads them to build SpawnEggItems, and registerAttributes pairs each
 * with its entity class's attribute builder. register() runs these steps in that order, because
 * the egg and attribute steps read the type fields and would pass null if run first. Only
 * SHADOW_BOLT and MINION_FISHING_BOBBER get neither an egg nor attributes.
 */
package net.bratadex.bonecraft.registry;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.entity.projectile.MinionFishingBobberEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.AstralCatEntity;
import net.bratadex.bonecraft.entity.BloodBatEntity;
import net.bratadex.bonecraft.entity.GhoulEntity;
import net.bratadex.bonecraft.entity.MoonhoundEntity;
import net.bratadex.bonecraft.entity.RisenDrownedEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenSkeletonEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.entity.ShadowBoltEntity;

/**
 * Registers entity types, spawn eggs, and attributes. All registration entry points are static;
 * {@link #register()} runs all of them.
 *
 * <p>To add a new entity:
 * <ol>
 *   <li>Add a {@code public static EntityType<MyEntity>} field.</li>
 *   <li>Build its type in {@link #prepareTypes()} and register it in {@link #registerTypes()}.</li>
 *   <li>If spawnable, declare an {@code Item} field and add a
 *       {@code registerItem()} spawn-egg block in {@link #registerSpawnEggs()}.</li>
 *   <li>If it has custom attributes, call {@code FabricDefaultAttributeRegistry.register()} in
 *       {@link #registerAttributes()}.</li>
 * </ol>
 */
public final class ModEntities {

    /**
     * The private constructor means the class is never instantiated; every member is static.
     */
    private ModEntities() {
    }

    // -------------------------------------------------------------------------
    // Entity type fields
    // -------------------------------------------------------------------------

    public static EntityType<AstralCatEntity> ASTRAL_CAT;
    /**
     * Each type field stays null until prepareTypes assigns it, so reading one earlier yields
     * null.
     */
    public static EntityType<AcolyteEntity> ACOLYTE;
    public static EntityType<ShadowBoltEntity> SHADOW_BOLT;
    public static EntityType<RisenGhoulEntity> RISEN_GHOUL;
    public static EntityType<RisenDrownedEntity> RISEN_DROWNED;
    public static EntityType<RisenZombieEntity> RISEN_ZOMBIE;
    public static EntityType<RisenSkeletonEntity> RISEN_SKELETON;
    public static EntityType<BloodBatEntity> BLOOD_BAT;
    public static EntityType<MoonhoundEntity> MOONHOUND;
    public static EntityType<GhoulEntity> GHOUL;
    public static EntityType<MinionFishingBobberEntity> MINION_FISHING_BOBBER;

    // -------------------------------------------------------------------------
    // Spawn egg fields
    // -------------------------------------------------------------------------

    public static Item ASTRAL_CAT_SPAWN_EGG;
    /**
     * Each egg field stays null until registerSpawnEggs assigns it from the registry's return
     * value.
     */
    public static Item ACOLYTE_SPAWN_EGG;
    public static Item RISEN_GHOUL_SPAWN_EGG;
    public static Item RISEN_DROWNED_SPAWN_EGG;
    public static Item RISEN_ZOMBIE_SPAWN_EGG;
    public static Item RISEN_SKELETON_SPAWN_EGG;
    public static Item BLOOD_BAT_SPAWN_EGG;
    public static Item MOONHOUND_SPAWN_EGG;
    public static Item GHOUL_SPAWN_EGG;

    // -------------------------------------------------------------------------
    // Registration
    // -------------------------------------------------------------------------

    /** Builds the entity types into their fields without registering them. */
    public static void prepareTypes() {
        // ASTRAL_CAT is assigned first, so a non-null value shows an earlier call already ran, and
        // a repeat call leaves the existing instances in place.
        if (ASTRAL_CAT != null) {
            return;
        }
        // Each builder sets the spawn category, the constructor used to create instances, a fixed
        // hitbox width and height in blocks, the range in blocks within which clients are sent
        // updates, and the interval in ticks between those updates.
        ASTRAL_CAT = FabricEntityTypeBuilder.create(MobCategory.CREATURE, AstralCatEntity::new)
                        .dimensions(EntityDimensions.fixed(0.6f, 0.7f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        // The 0.6 by 1.95 hitbox used here is shared by the acolyte, ghoul and all four risen
        // types; only the cat, bat, hound, bolt and bobber differ.
        ACOLYTE = FabricEntityTypeBuilder.create(MobCategory.CREATURE, AcolyteEntity::new)
                        .dimensions(EntityDimensions.fixed(0.6f, 1.95f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        // The bolt updates every 10 ticks instead of the 3 used by the other types, so clients get
        // fewer position packets for it.
        SHADOW_BOLT = FabricEntityTypeBuilder.<ShadowBoltEntity>create(MobCategory.MISC, (type, world) -> new ShadowBoltEntity(type, world))
                        .dimensions(EntityDimensions.fixed(0.1f, 0.1f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(10)
                        .build();
        // The four risen types and the ghoul are MONSTER category, while the cat, acolyte and
        // moonhound are CREATURE.
        RISEN_GHOUL = FabricEntityTypeBuilder.create(MobCategory.MONSTER, RisenGhoulEntity::new)
                        .dimensions(EntityDimensions.fixed(0.6f, 1.95f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        RISEN_DROWNED = FabricEntityTypeBuilder.create(MobCategory.MONSTER, RisenDrownedEntity::new)
                        .dimensions(EntityDimensions.fixed(0.6f, 1.95f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        RISEN_ZOMBIE = FabricEntityTypeBuilder.create(MobCategory.MONSTER, RisenZombieEntity::new)
                        .dimensions(EntityDimensions.fixed(0.6f, 1.95f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        RISEN_SKELETON = FabricEntityTypeBuilder.create(MobCategory.MONSTER, RisenSkeletonEntity::new)
                        .dimensions(EntityDimensions.fixed(0.6f, 1.95f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        BLOOD_BAT = FabricEntityTypeBuilder.create(MobCategory.MONSTER, BloodBatEntity::new)
                        .dimensions(EntityDimensions.fixed(0.8f, 1.0f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        // The moonhound is tracked within 32 blocks, half the 64 used by most types, and more than
        // the bobber's 8.
        MOONHOUND = FabricEntityTypeBuilder.create(MobCategory.CREATURE, MoonhoundEntity::new)
                        .dimensions(EntityDimensions.fixed(0.72f, 0.95f))
                        .trackRangeBlocks(32)
                        .trackedUpdateRate(3)
                        .build();
        GHOUL = FabricEntityTypeBuilder.create(MobCategory.MONSTER, GhoulEntity::new)
                        .dimensions(EntityDimensions.fixed(0.6f, 1.95f))
                        .trackRangeBlocks(64)
                        .trackedUpdateRate(3)
                        .build();
        // Tracked only within 8 blocks.
        MINION_FISHING_BOBBER = FabricEntityTypeBuilder.create(MobCategory.MISC, MinionFishingBobberEntity::new)
                        .dimensions(EntityDimensions.fixed(0.25f, 0.25f))
                        .trackRangeBlocks(8)
                        .trackedUpdateRate(3)
                        .build();
    }

    /**
     * Has no early-return guard of its own, so each call registers all eleven names again; only
     * the building step is guarded.
     */
    public static void registerTypes() {
        // Calling prepareTypes first ensures no field is null when handed to the registry, even if
        // no one called it before.
        prepareTypes();
        // Each name becomes the path of the registry key, for example "astral_cat" becomes
        // bonecraft:astral_cat; the returned type is the same instance already in the field, so
        // the result is discarded.
        registerType("astral_cat", ASTRAL_CAT);
        registerType("acolyte", ACOLYTE);
        registerType("shadow_bolt", SHADOW_BOLT);
        registerType("risen_ghoul", RISEN_GHOUL);
        registerType("risen_drowned", RISEN_DROWNED);
        registerType("risen_zombie", RISEN_ZOMBIE);
        registerType("risen_skeleton", RISEN_SKELETON);
        registerType("blood_bat", BLOOD_BAT);
        registerType("moonhound", MOONHOUND);
        registerType("ghoul", GHOUL);
        registerType("minion_fishing_bobber", MINION_FISHING_BOBBER);
    }

    /**
     * Reads the type fields but does not build them, so it needs prepareTypes or registerTypes to
     * have run first; register() keeps that order.
     */
    public static void registerSpawnEggs() {
        // ASTRAL_CAT_SPAWN_EGG is the first egg assigned, so it marks that the eggs were already
        // created and registered.
        if (ASTRAL_CAT_SPAWN_EGG != null) {
            return;
        }

        // The two hex ints are the SpawnEggItem constructor's primary and secondary colours; the
        // item keeps a reference to the entity type it spawns.
        ASTRAL_CAT_SPAWN_EGG = registerItem("astral_cat_spawn_egg",
                new SpawnEggItem(ASTRAL_CAT, 0xC8E8FF, 0x5B6B8C, new Item.Properties()));

        ACOLYTE_SPAWN_EGG = registerItem("acolyte_spawn_egg",
                new SpawnEggItem(ACOLYTE, 0xD6C8B3, 0x4B3F36, new Item.Properties()));

        RISEN_GHOUL_SPAWN_EGG = registerItem("risen_ghoul_spawn_egg",
                new SpawnEggItem(RISEN_GHOUL, 0x64524B, 0xB9B1A8, new Item.Properties()));

        RISEN_DROWNED_SPAWN_EGG = registerItem("risen_drowned_spawn_egg",
                new SpawnEggItem(RISEN_DROWNED, 0x507A8A, 0xA9D3E8, new Item.Properties()));

        RISEN_ZOMBIE_SPAWN_EGG = registerItem("risen_zombie_spawn_egg",
                new SpawnEggItem(RISEN_ZOMBIE, 0x6E7F4B, 0xB8C46B, new Item.Properties()));

        RISEN_SKELETON_SPAWN_EGG = registerItem("risen_skeleton_spawn_egg",
                new SpawnEggItem(RISEN_SKELETON, 0x7A7A7A, 0xD8D8D8, new Item.Properties()));

        BLOOD_BAT_SPAWN_EGG = registerItem("blood_bat_spawn_egg",
                new SpawnEggItem(BLOOD_BAT, 0x6D1F2A, 0xE23B58, new Item.Properties()));

        MOONHOUND_SPAWN_EGG = registerItem("moonhound_spawn_egg",
                new SpawnEggItem(MOONHOUND, 0x2D2E35, 0x8A1E1E, new Item.Properties()));

        GHOUL_SPAWN_EGG = registerItem("ghoul_spawn_egg",
                new SpawnEggItem(GHOUL, 0x4B5D3B, 0x1D2317, new Item.Properties()));
    }

    /**
     * Like the egg step, it uses the type fields directly, so an earlier prepareTypes call is
     * required to avoid passing null types.
     */
    public static void registerAttributes() {
        // Each call binds an entity type to the attribute set its class builds, which the game
        // uses as defaults when creating that entity.
        FabricDefaultAttributeRegistry.register(ASTRAL_CAT, AstralCatEntity.createAstralCatAttributes());
        FabricDefaultAttributeRegistry.register(ACOLYTE, AcolyteEntity.createAcolyteAttributes());
        FabricDefaultAttributeRegistry.register(RISEN_GHOUL, RisenGhoulEntity.createRisenGhoulAttributes());
        FabricDefaultAttributeRegistry.register(RISEN_DROWNED, RisenDrownedEntity.createRisenDrownedAttributes());
        FabricDefaultAttributeRegistry.register(RISEN_ZOMBIE, RisenZombieEntity.createRisenZombieAttributes());
        FabricDefaultAttributeRegistry.register(RISEN_SKELETON, RisenSkeletonEntity.createRisenSkeletonAttributes());
        FabricDefaultAttributeRegistry.register(BLOOD_BAT, BloodBatEntity.createBloodBatAttributes());
        FabricDefaultAttributeRegistry.register(GHOUL, GhoulEntity.createGhoulAttributes());
        FabricDefaultAttributeRegistry.register(MOONHOUND, MoonhoundEntity.createMoonhoundAttributes());
    }

    /**
     * The order matters: types are built and registered first, then eggs and attributes, which
     * both depend on the type fields.
     */
    public static void register() {
        // Also runs prepareTypes through registerTypes, so callers need not invoke it separately.
        registerTypes();
        registerSpawnEggs();
        registerAttributes();
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static <T extends Entity> EntityType<T> registerType(String name,
            EntityType<T> type) {
        // Returns the type it was given, letting callers chain or assign the result.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id(name), type);
    }

    private static Item registerItem(String name, Item item) {
        // The returned item is stored in the egg fields, so they point at the registered instance.
        return Registry.register(BuiltInRegistries.ITEM, id(name), item);
    }

    private static ResourceLocation id(String path) {
        // Every registry key in this class uses the fixed namespace bonecraft, for example
        // id("ghoul_spawn_egg") gives bonecraft:ghoul_spawn_egg.
        return ResourceLocation.fromNamespaceAndPath("bonecraft", path);
    }
}
