// Stand-in for Minecraft's DamageTypes: Minecraft can't be had here.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keys for a subset of Minecraft's damage types plus a registry filled once from the nested
 * class's static block; in Minecraft damage types are data-driven, loaded with the world's
 * registry data, and no built-in registry like this exists.
 */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = create("in_fire");
    ResourceKey<DamageType> ON_FIRE = create("on_fire");
    ResourceKey<DamageType> LAVA = create("lava");
    ResourceKey<DamageType> IN_WALL = create("in_wall");
    ResourceKey<DamageType> DROWN = create("drown");
    ResourceKey<DamageType> STARVE = create("starve");
    ResourceKey<DamageType> FALL = create("fall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = create("out_of_world");
    ResourceKey<DamageType> GENERIC = create("generic");
    ResourceKey<DamageType> MAGIC = create("magic");
    ResourceKey<DamageType> WITHER = create("wither");
    ResourceKey<DamageType> GENERIC_KILL = create("generic_kill");
    ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");
    ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = create("mob_attack_no_aggro");
    ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    ResourceKey<DamageType> ARROW = create("arrow");
    ResourceKey<DamageType> TRIDENT = create("trident");
    ResourceKey<DamageType> MOB_PROJECTILE = create("mob_projectile");
    ResourceKey<DamageType> THROWN = create("thrown");
    ResourceKey<DamageType> INDIRECT_MAGIC = create("indirect_magic");
    ResourceKey<DamageType> EXPLOSION = create("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = create("player_explosion");
    ResourceKey<DamageType> WITHER_SKULL = create("wither_skull");

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /** The vanilla damage types (data-driven in Minecraft), registered in a registry of their own. */
    static Registry<DamageType> builtIn() {
        return BuiltIn.REGISTRY;
    }

    final class BuiltIn {
        static final MappedRegistry<DamageType> REGISTRY = new MappedRegistry<>(Registries.DAMAGE_TYPE);

        static {
            register(IN_FIRE, "inFire", 0.1F);
            register(ON_FIRE, "onFire", 0.0F);
            register(LAVA, "lava", 0.1F);
            register(IN_WALL, "inWall", 0.0F);
            register(DROWN, "drown", 0.0F);
            register(STARVE, "starve", 0.0F);
            register(FALL, "fall", 0.0F);
            register(FELL_OUT_OF_WORLD, "outOfWorld", 0.0F);
            register(GENERIC, "generic", 0.0F);
            register(MAGIC, "magic", 0.0F);
            register(WITHER, "wither", 0.0F);
            register(GENERIC_KILL, "genericKill", 0.0F);
            register(MOB_ATTACK, "mob", 0.1F);
            register(MOB_ATTACK_NO_AGGRO, "mob", 0.1F);
            register(PLAYER_ATTACK, "player", 0.1F);
            register(ARROW, "arrow", 0.1F);
            register(TRIDENT, "trident", 0.1F);
            register(MOB_PROJECTILE, "mob", 0.1F);
            register(THROWN, "thrown", 0.1F);
            register(INDIRECT_MAGIC, "indirectMagic", 0.0F);
            register(EXPLOSION, "explosion", 0.1F);
            register(PLAYER_EXPLOSION, "explosion.player", 0.1F);
            register(WITHER_SKULL, "witherSkull", 0.1F);
        }

        private static void register(ResourceKey<DamageType> key, String msgId, float exhaustion) {
            // Minecraft's DamageType also carries scaling and effects; here only the message id
            // and exhaustion exist.
            Registry.register(REGISTRY, key, new DamageType(msgId, exhaustion));
        }

        private BuiltIn() {
        }
    }
}
