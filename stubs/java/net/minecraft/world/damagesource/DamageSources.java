// Stand-in for Minecraft's DamageSources: Minecraft can't be had here.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
    private final Registry<DamageType> damageTypes;
    private final DamageSource inFire;
    private final DamageSource onFire;
    private final DamageSource lava;
    private final DamageSource inWall;
    private final DamageSource drown;
    private final DamageSource starve;
    private final DamageSource fall;
    private final DamageSource fellOutOfWorld;
    private final DamageSource generic;
    private final DamageSource magic;
    private final DamageSource wither;
    private final DamageSource genericKill;

    public DamageSources(RegistryAccess registryAccess) {
        // Minecraft takes the damage-type registry from the registry access and throws if it is
        // missing. This stub instead falls back to DamageTypes.builtIn when the registry is absent
        // or lacks GENERIC.
        this.damageTypes = registryAccess.registry(Registries.DAMAGE_TYPE)
                .filter(registry -> registry.containsKey(DamageTypes.GENERIC))
                .orElseGet(DamageTypes::builtIn);
        this.inFire = this.source(DamageTypes.IN_FIRE);
        this.onFire = this.source(DamageTypes.ON_FIRE);
        this.lava = this.source(DamageTypes.LAVA);
        this.inWall = this.source(DamageTypes.IN_WALL);
        this.drown = this.source(DamageTypes.DROWN);
        this.starve = this.source(DamageTypes.STARVE);
        this.fall = this.source(DamageTypes.FALL);
        this.fellOutOfWorld = this.source(DamageTypes.FELL_OUT_OF_WORLD);
        this.generic = this.source(DamageTypes.GENERIC);
        this.magic = this.source(DamageTypes.MAGIC);
        this.wither = this.source(DamageTypes.WITHER);
        this.genericKill = this.source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(this.damageTypes.getHolderOrThrow(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(this.damageTypes.getHolderOrThrow(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        return new DamageSource(this.damageTypes.getHolderOrThrow(key), directEntity, causingEntity);
    }

    public DamageSource inFire() {
        return this.inFire;
    }

    public DamageSource onFire() {
        return this.onFire;
    }

    public DamageSource lava() {
        return this.lava;
    }

    public DamageSource inWall() {
        return this.inWall;
    }

    public DamageSource drown() {
        return this.drown;
    }

    public DamageSource starve() {
        return this.starve;
    }

    public DamageSource fall() {
        return this.fall;
    }

    public DamageSource fellOutOfWorld() {
        return this.fellOutOfWorld;
    }

    public DamageSource generic() {
        return this.generic;
    }

    public DamageSource magic() {
        return this.magic;
    }

    public DamageSource wither() {
        return this.wither;
    }

    public DamageSource genericKill() {
        return this.genericKill;
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return this.source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource noAggroMobAttack(LivingEntity mob) {
        return this.source(DamageTypes.MOB_ATTACK_NO_AGGRO, mob);
    }

    public DamageSource playerAttack(Player player) {
        return this.source(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) {
        return this.source(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource trident(Entity trident, @Nullable Entity owner) {
        return this.source(DamageTypes.TRIDENT, trident, owner);
    }

    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity owner) {
        return this.source(DamageTypes.MOB_PROJECTILE, projectile, owner);
    }

    public DamageSource thrown(Entity projectile, @Nullable Entity owner) {
        return this.source(DamageTypes.THROWN, projectile, owner);
    }

    public DamageSource indirectMagic(Entity projectile, @Nullable Entity owner) {
        return this.source(DamageTypes.INDIRECT_MAGIC, projectile, owner);
    }

    public DamageSource witherSkull(Entity skull, Entity owner) {
        return this.source(DamageTypes.WITHER_SKULL, skull, owner);
    }

    public DamageSource explosion(@Nullable Entity directEntity, @Nullable Entity causingEntity) {
        // Here only a Player causer selects PLAYER_EXPLOSION. Minecraft picks it whenever both the
        // direct and the causing entity are non-null, whatever they are, and EXPLOSION otherwise.
        return this.source(causingEntity instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, directEntity, causingEntity);
    }
}
