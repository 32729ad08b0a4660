// Stand-in for Minecraft's EnderDragon: Minecraft can't be had here.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public EnderDragon(EntityType<? extends EnderDragon> entityType, Level level) {
        // Minecraft's constructor also builds the dragon's body parts and phase manager, and this
        // stub does neither.
        super(entityType, level);
        this.setHealth(this.getMaxHealth());
        this.xpReward = 500;
        this.noPhysics = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0);
    }
}
