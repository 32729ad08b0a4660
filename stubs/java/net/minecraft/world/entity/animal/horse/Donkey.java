// Stand-in for Minecraft's Donkey: Minecraft can't be had here.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * Extends Animal directly here, unlike Minecraft, where Donkey derives from the chested-horse
 * class.
 */
public class Donkey extends Animal {
    public Donkey(EntityType<? extends Donkey> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 15.0).add(Attributes.MOVEMENT_SPEED, 0.175F).add(Attributes.JUMP_STRENGTH, 0.5);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.WHEAT);
    }

    @Nullable
    @Override
    public Donkey getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Always a donkey here, unlike Minecraft, where a donkey bred with a horse gives a mule.
        return EntityType.DONKEY.create(level);
    }
}
