// Stand-in for Minecraft's Containers: Minecraft can't be had here.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void dropContents(Level level, BlockPos pos, Container container) {
        dropContents(level, pos.getX(), pos.getY(), pos.getZ(), container);
    }

    public static void dropContents(Level level, Entity entity, Container container) {
        dropContents(level, entity.getX(), entity.getY(), entity.getZ(), container);
    }

    private static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, x, y, z, container.getItem(i));
        }
    }

    public static void dropContents(Level level, BlockPos pos, NonNullList<ItemStack> stacks) {
        stacks.forEach(stack -> dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack));
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        RandomSource random = level.random;
        // Narrower than Minecraft, which spreads drops over 0.125 to 0.875 across and 0 to 0.75
        // up; here x and z fall in 0.375 to 0.625 and y in 0 to 0.25.
        double size = 0.25;
        double offset = 0.5 - size / 2.0;
        double dx = Math.floor(x) + random.nextDouble() * size + offset;
        double dy = Math.floor(y) + random.nextDouble() * size;
        double dz = Math.floor(z) + random.nextDouble() * size + offset;
        while (!stack.isEmpty()) {
            ItemEntity itemEntity = new ItemEntity(level, dx, dy, dz, stack.split(random.nextInt(21) + 10));
            double spread = 0.11485000171139836;
            itemEntity.setDeltaMovement((random.nextDouble() - random.nextDouble()) * spread, 0.2 + (random.nextDouble() - random.nextDouble()) * spread, (random.nextDouble() - random.nextDouble()) * spread);
            level.addFreshEntity(itemEntity);
        }
    }
}
