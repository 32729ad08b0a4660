// Stand-in for Minecraft's DefaultAttributes: Minecraft can't be had here.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Mule;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Silverfish;

public class DefaultAttributes {
    /** Vanilla defaults; Fabric's registry adds the mod's entries (see FabricDefaultAttributeRegistry). */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // This stub has defaults only for the types listed here, whereas Minecraft's table also
        // covers other living entities, such as the armor stand and the bee.
        SUPPLIERS.put(EntityType.COW, Cow.createAttributes().build());
        SUPPLIERS.put(EntityType.SHEEP, Sheep.createAttributes().build());
        SUPPLIERS.put(EntityType.CHICKEN, Chicken.createAttributes().build());
        SUPPLIERS.put(EntityType.RABBIT, Rabbit.createAttributes().build());
        SUPPLIERS.put(EntityType.HORSE, Horse.createAttributes().build());
        SUPPLIERS.put(EntityType.DONKEY, Donkey.createAttributes().build());
        SUPPLIERS.put(EntityType.MULE, Mule.createAttributes().build());
        SUPPLIERS.put(EntityType.LLAMA, Llama.createAttributes().build());
        SUPPLIERS.put(EntityType.FOX, Fox.createAttributes().build());
        SUPPLIERS.put(EntityType.OCELOT, Ocelot.createAttributes().build());
        SUPPLIERS.put(EntityType.GOAT, Goat.createAttributes().build());
        SUPPLIERS.put(EntityType.PANDA, Panda.createAttributes().build());
        SUPPLIERS.put(EntityType.TURTLE, Turtle.createAttributes().build());
        SUPPLIERS.put(EntityType.POLAR_BEAR, PolarBear.createAttributes().build());
        SUPPLIERS.put(EntityType.AXOLOTL, Axolotl.createAttributes().build());
        SUPPLIERS.put(EntityType.HOGLIN, Hoglin.createAttributes().build());
        SUPPLIERS.put(EntityType.BAT, Bat.createAttributes().build());
        SUPPLIERS.put(EntityType.SLIME, Slime.createAttributes().build());
        SUPPLIERS.put(EntityType.MAGMA_CUBE, MagmaCube.createAttributes().build());
        SUPPLIERS.put(EntityType.RAVAGER, Ravager.createAttributes().build());
        SUPPLIERS.put(EntityType.WITCH, Witch.createAttributes().build());
        SUPPLIERS.put(EntityType.PHANTOM, Phantom.createAttributes().build());
        SUPPLIERS.put(EntityType.BLAZE, Blaze.createAttributes().build());
        SUPPLIERS.put(EntityType.GHAST, Ghast.createAttributes().build());
        SUPPLIERS.put(EntityType.ENDERMAN, EnderMan.createAttributes().build());
        SUPPLIERS.put(EntityType.SHULKER, Shulker.createAttributes().build());
        SUPPLIERS.put(EntityType.GUARDIAN, Guardian.createAttributes().build());
        SUPPLIERS.put(EntityType.ELDER_GUARDIAN, ElderGuardian.createAttributes().build());
        SUPPLIERS.put(EntityType.PIGLIN, Piglin.createAttributes().build());
        SUPPLIERS.put(EntityType.PIGLIN_BRUTE, PiglinBrute.createAttributes().build());
        SUPPLIERS.put(EntityType.ZOGLIN, Zoglin.createAttributes().build());
        SUPPLIERS.put(EntityType.VEX, Vex.createAttributes().build());
        SUPPLIERS.put(EntityType.WARDEN, Warden.createAttributes().build());
        SUPPLIERS.put(EntityType.SPIDER, Spider.createAttributes().build());
        SUPPLIERS.put(EntityType.CAVE_SPIDER, CaveSpider.createAttributes().build());
        SUPPLIERS.put(EntityType.SILVERFISH, Silverfish.createAttributes().build());
        SUPPLIERS.put(EntityType.CAT, Cat.createAttributes().build());
        SUPPLIERS.put(EntityType.CREEPER, Creeper.createAttributes().build());
        SUPPLIERS.put(EntityType.DROWNED, Zombie.createAttributes().build());
        SUPPLIERS.put(EntityType.ENDER_DRAGON, EnderDragon.createAttributes().build());
        SUPPLIERS.put(EntityType.EVOKER, Evoker.createAttributes().build());
        SUPPLIERS.put(EntityType.PIG, Pig.createAttributes().build());
        SUPPLIERS.put(EntityType.PILLAGER, Pillager.createAttributes().build());
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.SKELETON, AbstractSkeleton.createAttributes().build());
        SUPPLIERS.put(EntityType.STRAY, AbstractSkeleton.createAttributes().build());
        SUPPLIERS.put(EntityType.VILLAGER, Villager.createAttributes().build());
        SUPPLIERS.put(EntityType.VINDICATOR, Vindicator.createAttributes().build());
        SUPPLIERS.put(EntityType.WANDERING_TRADER, Mob.createMobAttributes().build());
        SUPPLIERS.put(EntityType.WITHER, WitherBoss.createAttributes().build());
        SUPPLIERS.put(EntityType.WITHER_SKELETON, AbstractSkeleton.createAttributes().build());
        SUPPLIERS.put(EntityType.WOLF, Wolf.createAttributes().build());
        SUPPLIERS.put(EntityType.ZOMBIE, Zombie.createAttributes().build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = FabricDefaultAttributeRegistry.get(type);
        if (supplier == null) {
            supplier = SUPPLIERS.get(type);
        }
        if (supplier == null) {
            throw new IllegalStateException("No default attributes for " + type);
        }
        return supplier;
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return FabricDefaultAttributeRegistry.get(type) != null || SUPPLIERS.containsKey(type);
    }

    private DefaultAttributes() {
    }
}
