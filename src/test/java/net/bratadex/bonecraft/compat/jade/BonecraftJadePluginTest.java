/*
 * Drives Jade's real tooltip path in a client. Each check points client.hitResult at a block or an
 * entity, runs one client tick, and reads the lines that WailaTickHandler collected. Lines are
 * compared as translation keys with their arguments in brackets. For hunger, the color band is
 * read from the style of the second line.
 */
package net.bratadex.bonecraft.compat.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.block.CoffinBlock;
import net.bratadex.bonecraft.block.CoffinVariant;
import net.bratadex.bonecraft.block.entity.CoffinBlockEntity;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.entity.VillagerCorruption;
import net.bratadex.bonecraft.registry.ModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import snownee.jade.overlay.WailaTickHandler;

/** Jade takes the mod's plugin from the loader; its providers add the coffin's, a minion's and a villager's lines. */
class BonecraftJadePluginTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    /**
     * JUnit makes a new instance for each test, so every test joins its own player at (0, 64, -2)
     * and binds a client to it.
     */
    private final TestHost.TestPlayer player = TestHost.player(server, new BlockPos(0, 64, -2));
    private final Minecraft client = TestHost.client(player);

    @Test
    void coffinShowsWhetherItIsEmptyOrWhoSleepsInIt() {
        BlockPos foot = new BlockPos(0, 64, 0);
        // Stone goes under the foot and under the square south of it, where the coffin's head half
        // lands.
        level.setBlockAndUpdate(foot.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(foot.south().below(), Blocks.STONE.defaultBlockState());
        // Using the coffin item on the top of the stone places the coffin's foot at foot.
        TestHost.useItemOn(player, CoffinBlock.createStack(CoffinVariant.OAK), foot.below());

        // The head half has no block entity of its own: its line comes from the foot.
        assertEquals(List.of("tooltip.bonecraft.coffin.status[tooltip.bonecraft.coffin.empty]"), lookAt(foot.south()));
        RisenZombieEntity zombie = ModEntities.RISEN_ZOMBIE.spawn(level, new BlockPos(2, 64, 0), MobSpawnType.SPAWN_EGG);
        zombie.setCustomName(Component.literal("Rot"));
        ((CoffinBlockEntity) level.getBlockEntity(foot)).storeRisenZombie(zombie, 13000L);
        // Storing the named zombie in the foot's block entity turns the line to occupied, with the
        // custom name as its argument.
        assertEquals(List.of("tooltip.bonecraft.coffin.status[tooltip.bonecraft.coffin.occupied[Rot]]"), lookAt(foot));
    }

    @Test
    void minionShowsStatusAndHungerBandsAndAVillagerItsCorruption() {
        RisenGhoulEntity ghoul = ModEntities.RISEN_GHOUL.spawn(level, new BlockPos(1, 64, 0), MobSpawnType.SPAWN_EGG);
        // By day a risen ghoul waits for a coffin.
        String status = "tooltip.bonecraft.minion.status[message.bonecraft.minion.mode.waiting_for_coffin]";
        // The three values mark the bands: 20 still shows green, 21 is already gold, and 41 is
        // red.
        assertHunger(ghoul, 20, status, "20 %", ChatFormatting.GREEN);
        assertHunger(ghoul, 21, status, "21 %", ChatFormatting.GOLD);
        assertHunger(ghoul, 41, status, "41 %", ChatFormatting.RED);
        // Mistake: hunger past the scale shows as 100 %.
        assertHunger(ghoul, 130, status, "100 %", ChatFormatting.RED);

        Villager villager = EntityType.VILLAGER.spawn(level, new BlockPos(-1, 64, 0), MobSpawnType.SPAWN_EGG);
        ((VillagerCorruption) villager).setCorruption(37);
        assertEquals(List.of("tooltip.bonecraft.villager.corruption[37%]"), lookAt(villager));
    }

    private void assertHunger(RisenGhoulEntity ghoul, int hunger, String status, String shown, ChatFormatting band) {
        ghoul.setHunger(hunger);
        assertEquals(List.of(status, "tooltip.bonecraft.minion.hunger[" + shown + "]"), lookAt(ghoul));
        // Index 1 is the hunger line, after the status line, and its style carries only the band's
        // color.
        Component hungerLine = WailaTickHandler.instance().tooltip.lines.get(1);
        assertEquals(Style.EMPTY.applyFormat(band), hungerLine.getStyle());
    }

    /** The crosshair on the block for a client tick: the lines Jade shows. */
    private List<String> lookAt(BlockPos pos) {
        // The hit points at the block's center with the up face; Jade reads the block at pos.
        client.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        return shownLines();
    }

    private List<String> lookAt(Entity entity) {
        client.hitResult = new EntityHitResult(entity);
        return shownLines();
    }

    private List<String> shownLines() {
        // One tick makes Jade rebuild the tooltip for the new hit result before the lines are
        // read.
        client.tick();
        return WailaTickHandler.instance().tooltip.lines.stream().map(Component::getString).toList();
    }
}
