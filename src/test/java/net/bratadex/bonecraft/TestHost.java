package net.bratadex.bonecraft;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import modrinth.ModrinthApiStandIn;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.fabricmc.fabric.impl.networking.ServerNetworkingImpl;
import net.fabricmc.fabric.impl.screenhandler.OpenScreenPayload;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Does the host's part for the tests, as the start example does: runs the mod's entrypoints once
 * per JVM through the loader stand-in (the tests run with its agent, so mixins apply), keeping what
 * the mod logs, and starts servers.
 */
public final class TestHost {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static boolean started;

    private TestHost() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                LOG.write(b);
                err.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        try {
            // The client's update check asks the Modrinth API stand-in on this machine (unless a test
            // has pointed it at its own).
            if (System.getProperty("bonecraft.modrinthApi") == null) {
                System.setProperty("bonecraft.modrinthApi",
                        new ModrinthApiStandIn(Path.of("stubs", "modrinth-versions.json"), 0).baseUrl());
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Client and server share the process, as in singleplayer.
        new Minecraft();
        FabricLoaderImpl.INSTANCE.runEntrypoints();
    }

    /**
     * Starts the host with the client's update check asking a Modrinth API stand-in that lists versions (a JSON
     * array of this mod's versions), and waits for its answer. The check runs once per JVM: call this before
     * anything starts the host, in a JVM of its own.
     */
    public static void startWithModrinthVersions(String versions) throws IOException, InterruptedException {
        Path data = java.nio.file.Files.createTempFile("modrinth-versions", ".json");
        data.toFile().deleteOnExit();
        java.nio.file.Files.writeString(data, "{\"bonecraft-dominion\": " + versions + "}");
        ModrinthApiStandIn api = new ModrinthApiStandIn(data, 0);
        System.setProperty("bonecraft.modrinthApi", api.baseUrl());
        start();
        for (int wait = 0; api.answered() == 0 && wait < 250; wait++) {
            Thread.sleep(20);
        }
    }

    public static String log() {
        return LOG.toString(StandardCharsets.UTF_8);
    }

    public static MinecraftServer server() {
        start();
        return new MinecraftServer();
    }

    /** A command source of the given permission level whose feedback lands in the returned list. */
    public static CommandSourceStack source(MinecraftServer server, int permission, List<String> feedback) {
        CommandSource collector = new CommandSource() {
            @Override
            public void sendSystemMessage(Component message) {
                feedback.add(message.getString());
            }

            @Override
            public boolean acceptsSuccess() {
                return true;
            }

            @Override
            public boolean acceptsFailure() {
                return true;
            }

            @Override
            public boolean shouldInformAdmins() {
                return false;
            }
        };
        return new CommandSourceStack(collector, Vec3.ZERO, Vec2.ZERO, server.overworld(), permission, "Test",
                Component.literal("Test"), server, null);
    }

    /** Runs a typed command line and returns its feedback. */
    public static List<String> run(MinecraftServer server, int permission, String line) {
        List<String> feedback = new ArrayList<>();
        server.getCommands().performPrefixedCommand(source(server, permission, feedback), line);
        return feedback;
    }

    /**
     * A player joined to the server, standing at pos in the overworld; what it is told lands in {@link TestPlayer#messages}, the
     * packets its client gets in {@link TestPlayer#packets}.
     */
    public static TestPlayer player(MinecraftServer server, BlockPos pos) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Tester");
        TestPlayer player = new TestPlayer(server, profile);
        server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player, CommonListenerCookie.createInitial(profile, false));
        List<Packet<?>> packets = player.packets;
        player.connection = new ServerGamePacketListenerImpl(player) {
            @Override
            public void send(Packet<?> packet) {
                packets.add(packet);
                super.send(packet);
            }
        };
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        return player;
    }

    public static final class TestPlayer extends ServerPlayer {
        public final List<String> messages = new ArrayList<>();
        public final List<Packet<?>> packets = new ArrayList<>();

        private TestPlayer(MinecraftServer server, GameProfile profile) {
            super(server, server.overworld(), profile, ClientInformation.createDefault());
        }

        @Override
        public void sendSystemMessage(Component message, boolean overlay) {
            messages.add(message.getString());
            super.sendSystemMessage(message, overlay);
        }
    }

    /** The player uses stack (put in its main hand) on the top face of pos, as ServerPlayerGameMode.useItemOn does. */
    public static InteractionResult useItemOn(ServerPlayer player, ItemStack stack, BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        player.setItemInHand(hand, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(0.0, 0.5, 0.0), Direction.UP, pos, false);
        BlockState state = player.level().getBlockState(pos);
        boolean bypass = player.isSecondaryUseActive() && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
        if (!bypass) {
            ItemInteractionResult result = state.useItemOn(stack, player.level(), player, hand, hit);
            if (result.consumesAction()) {
                return result.result();
            }
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult withoutItem = state.useWithoutItem(player.level(), player, hit);
                if (withoutItem.consumesAction()) {
                    return withoutItem;
                }
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** The player uses stack (put in its main hand) in the air, as ServerPlayerGameMode.useItem does. */
    public static InteractionResult useItem(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, InteractionHand.MAIN_HAND);
        if (result.getObject() != stack) {
            player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        }
        return result.getResult();
    }

    /** Runs action and returns the custom payloads the server sent to player's client meanwhile. */
    public static List<CustomPacketPayload> payloadsSentTo(ServerPlayer player, Runnable action) {
        List<CustomPacketPayload> sent = new ArrayList<>();
        ServerNetworkingImpl.ClientSink previous = ServerNetworkingImpl.clientSink;
        ServerNetworkingImpl.clientSink = (to, payload) -> {
            if (to == player) {
                sent.add(payload);
            }
            if (previous != null) {
                previous.receive(to, payload);
            }
        };
        try {
            action.run();
        } finally {
            ServerNetworkingImpl.clientSink = previous;
        }
        return sent;
    }

    /** Ticks the server until done holds, at most maxTicks times; returns whether it holds. */
    public static boolean tickUntil(MinecraftServer server, int maxTicks, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            server.tickServer(() -> true);
        }
        return done.getAsBoolean();
    }

    /** A stone floor under the layer of center, radius blocks each way, for mobs to walk on. */
    public static void floor(net.minecraft.server.level.ServerLevel level, BlockPos center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlockAndUpdate(center.offset(x, -1, z), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
            }
        }
    }

    /** The client (one per JVM) logs in to the server as player, as in singleplayer; packets sent to player reach it. */
    public static Minecraft client(ServerPlayer player) {
        Minecraft client = Minecraft.getInstance();
        new net.minecraft.client.multiplayer.ClientPacketListener(client, player).handleLogin();
        return client;
    }

    /** A left click on the middle of the widget of the client's screen whose label reads label. */
    public static void press(String label) {
        net.minecraft.client.gui.screens.Screen screen = Minecraft.getInstance().screen;
        for (net.minecraft.client.gui.components.events.GuiEventListener child : screen.children()) {
            if (child instanceof net.minecraft.client.gui.components.AbstractWidget widget && widget.getMessage().getString().equals(label)) {
                screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
                return;
            }
        }
        throw new AssertionError("No widget labelled " + label + " on " + screen);
    }

    /** The player's client clicks button id of its open menu, as ServerGamePacketListenerImpl gets it. */
    public static void clickButton(ServerPlayer player, int id) {
        player.connection.handleContainerButtonClick(
                new net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket(player.containerMenu.containerId, id));
    }

    /** The player's client clicks slot of its open menu, as ServerGamePacketListenerImpl gets it. */
    public static void clickSlot(ServerPlayer player, int slot, int button, net.minecraft.world.inventory.ClickType type) {
        player.connection.handleContainerClick(
                new net.minecraft.network.protocol.game.ServerboundContainerClickPacket(player.containerMenu.containerId, slot, button, type));
    }

    /** The menu the player's client builds from the last extended screen opening sent to it, as Fabric's client does. */
    @SuppressWarnings("unchecked")
    public static AbstractContainerMenu clientMenu(TestPlayer player) {
        OpenScreenPayload opening = null;
        for (Packet<?> packet : player.packets) {
            if (packet instanceof ClientboundCustomPayloadPacket custom && custom.payload() instanceof OpenScreenPayload open) {
                opening = open;
            }
        }
        if (opening == null) {
            throw new AssertionError("no screen was opened on the client");
        }
        ExtendedScreenHandlerType<?, Object> type = (ExtendedScreenHandlerType<?, Object>) BuiltInRegistries.MENU.get(opening.identifier());
        Object data = ((StreamCodec<RegistryFriendlyByteBuf, Object>) type.getPacketCodec())
                .decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(opening.data()), player.registryAccess()));
        return type.create(opening.syncId(), player.getInventory(), data);
    }

    /** The bytes a payload sent to a client goes over the wire as, written by its registered play S2C codec. */
    @SuppressWarnings("unchecked")
    public static net.minecraft.network.FriendlyByteBuf wire(ServerPlayer player, CustomPacketPayload payload) {
        net.minecraft.network.RegistryFriendlyByteBuf buf = new net.minecraft.network.RegistryFriendlyByteBuf(
                io.netty.buffer.Unpooled.buffer(), player.registryAccess());
        ((net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, CustomPacketPayload>) (net.minecraft.network.codec.StreamCodec<?, ?>)
                net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl.PLAY_S2C.get(payload.type().id()).codec()).encode(buf, payload);
        return buf;
    }

    /**
     * The player's client sends a payload of type id whose wire bytes wire writes: the server decodes it with the
     * play C2S codec registered for id and runs its receiver. False if none is registered.
     */
    @SuppressWarnings("unchecked")
    public static boolean sendFromClient(ServerPlayer player, net.minecraft.resources.ResourceLocation id,
            java.util.function.Consumer<net.minecraft.network.FriendlyByteBuf> wire) {
        net.minecraft.network.RegistryFriendlyByteBuf buf = new net.minecraft.network.RegistryFriendlyByteBuf(
                io.netty.buffer.Unpooled.buffer(), player.registryAccess());
        wire.accept(buf);
        CustomPacketPayload payload = ((net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, CustomPacketPayload>) (net.minecraft.network.codec.StreamCodec<?, ?>)
                net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl.PLAY_C2S.get(id).codec()).decode(buf);
        return ServerNetworkingImpl.receiveFromClient(player, payload);
    }
}
