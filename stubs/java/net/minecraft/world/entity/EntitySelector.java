// Stand-in for Minecraft's EntitySelector: Minecraft can't be had here.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    public static final Predicate<Entity> ENTITY_STILL_ALIVE = Entity::isAlive;
    public static final Predicate<Entity> LIVING_ENTITY_STILL_ALIVE = entity -> entity.isAlive() && entity instanceof LivingEntity;
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = entity -> !(entity instanceof Player player && (player.isSpectator() || player.isCreative()));
    public static final Predicate<Entity> NO_SPECTATORS = entity -> !entity.isSpectator();

    private EntitySelector() {
    }

    public static Predicate<Entity> notRiding(Entity entity) {
        // Ignores its argument and accepts all; Minecraft's excludes entities riding with it.
        return other -> true;
    }
}
