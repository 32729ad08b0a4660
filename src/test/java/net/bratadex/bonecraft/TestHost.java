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

import net.fabricmc.fabric.impl.networking.ServerNetworkingImpl;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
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
            // The client's update check asks the Modrinth API stand-in on this machine.
            System.setProperty("bonecraft.modrinthApi",
                    new ModrinthApiStandIn(Path.of("stubs", "modrinth-versions.json"), 0).baseUrl());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Client and server share the process, as in singleplayer.
        new Minecraft();
        FabricLoaderImpl.INSTANCE.runEntrypoints();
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

    /** A player joined to the server, standing at pos in the overworld; what it is told lands in {@link TestPlayer#messages}. */
    public static TestPlayer player(MinecraftServer server, BlockPos pos) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Tester");
        TestPlayer player = new TestPlayer(server, profile);
        server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player, CommonListenerCookie.createInitial(profile, false));
        player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0F, 0.0F);
        return player;
    }

    public static final class TestPlayer extends ServerPlayer {
        public final List<String> messages = new ArrayList<>();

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
}
