package net.bratadex.bonecraft;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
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
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                LOG.write(b);
                err.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        FabricLoaderImpl.INSTANCE.runEntrypoints();
        started = true;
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
}
