// Stand-in for Minecraft's ServerPlayer: Minecraft can't be had here.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.impl.screenhandler.Networking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    @Nullable
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private ClientInformation clientInformation;
    private int containerCounter;
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] initialData) {
            ServerPlayer.this.send(new ClientboundContainerSetContentPacket(menu.containerId, menu.incrementStateId(), items, carried));
            for (int i = 0; i < initialData.length; i++) {
                this.sendDataChange(menu, i, initialData[i]);
            }
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            ServerPlayer.this.send(new ClientboundContainerSetSlotPacket(menu.containerId, menu.incrementStateId(), slot, stack));
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            ServerPlayer.this.send(new ClientboundContainerSetSlotPacket(-1, menu.incrementStateId(), -1, stack));
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            ServerPlayer.this.send(new ClientboundContainerSetDataPacket(menu.containerId, id, value));
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.clientInformation = clientInformation;
        this.gameMode = new ServerPlayerGameMode(this);
        this.initMenu(this.inventoryMenu);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) this.level();
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
    }

    public ClientInformation clientInformation() {
        return this.clientInformation;
    }

    public void updateOptions(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    // ---- game mode ----

    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    @Override
    public boolean isSpectator() {
        return this.gameMode != null && this.gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return this.gameMode != null && this.gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    // ---- messages ----

    /** There is no client: messages sent to the player are written to standard output. */
    public void sendSystemMessage(Component message) {
        this.sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        System.out.println("[" + this.getScoreboardName() + (overlay ? " action bar" : "") + "] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        this.sendSystemMessage(message, actionBar);
    }

    // ---- menus ----

    private void nextContainerCounter() {
        this.containerCounter = this.containerCounter % 100 + 1;
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider menuProvider) {
        if (menuProvider == null) {
            return OptionalInt.empty();
        }
        if (this.containerMenu != this.inventoryMenu) {
            this.closeContainer();
        }
        this.nextContainerCounter();
        AbstractContainerMenu menu = menuProvider.createMenu(this.containerCounter, this.getInventory(), this);
        // When no menu is made, this returns empty without telling the player, whereas Minecraft
        // shows a spectator the container.spectatorCantOpen message in this case.
        if (menu == null) {
            return OptionalInt.empty();
        }
        if (menuProvider instanceof ExtendedScreenHandlerFactory<?> extended) {
            // Fabric sends the extended opening (with the factory's data) in place of the vanilla packet.
            Networking.sendOpenPacket(this, extended, menu, this.containerCounter);
        } else if (this.connection != null) {
            this.connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), menuProvider.getDisplayName()));
        }
        this.initMenu(menu);
        this.containerMenu = menu;
        return OptionalInt.of(this.containerCounter);
    }

    private void initMenu(AbstractContainerMenu menu) {
        menu.setSynchronizer(this.containerSynchronizer);
    }

    @Override
    public void closeContainer() {
        if (this.connection != null) {
            this.connection.send(new ClientboundContainerClosePacket(this.containerMenu.containerId));
        }
        this.doCloseContainer();
    }

    @Override
    public void doCloseContainer() {
        super.doCloseContainer();
    }

    // ---- death & ticking ----

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // The inventory is dropped here whatever the keepInventory game rule says, whereas
        // Minecraft keeps it when that rule is on.
        if (!this.level().isClientSide) {
            this.getInventory().dropAll();
        }
    }

    private void send(Packet<?> packet) {
        if (this.connection != null) {
            this.connection.send(packet);
        }
    }

    @Override
    public void tick() {
        super.tick();
        this.containerMenu.broadcastChanges();
    }

    /** A server player's movement comes from its client (none here), so the server does not move it. */
    @Override
    public void travel(net.minecraft.world.phys.Vec3 input) {
    }

    @Override
    protected void tickDeath() {
        this.deathTime++;
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, java.util.Set<net.minecraft.world.entity.RelativeMovement> relative,
            float yRot, float xRot) {
        if (level != this.level()) {
            this.setLevel(level);
            this.gameMode.setLevel(level);
            level.addDuringTeleport(this);
        }
        // The relative flags are ignored and no position packet goes to the client, whereas
        // Minecraft sends the new position through the connection with those flags.
        this.moveTo(x, y, z, yRot, xRot);
        this.setYHeadRot(yRot);
        return true;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the current game type is saved, whereas Minecraft also writes
        // previousPlayerGameType and restores it on load.
        tag.putInt("playerGameType", this.gameMode.getGameModeForPlayer().getId());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType", 99)) {
            this.setGameMode(GameType.byId(tag.getInt("playerGameType")));
        }
    }
}
