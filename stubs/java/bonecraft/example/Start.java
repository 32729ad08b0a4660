// Stand-in for the host program's start (a Minecraft server with its console): runs the mod's
// entrypoints through the loader stand-in, starts a server whose overworld ticks 20 times a second
// and runs the commands typed on standard input, printing their feedback.
package bonecraft.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import modrinth.ModrinthApiStandIn;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public final class Start {
    private static final long TICK_NANOS = 50_000_000L;

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        // The update check asks the Modrinth API stand-in on this machine, not Modrinth.
        ModrinthApiStandIn modrinth = new ModrinthApiStandIn(Path.of("stubs", "modrinth-versions.json"), 0);
        System.setProperty("bonecraft.modrinthApi", modrinth.baseUrl());
        // Client and server share the process, as in singleplayer.
        new Minecraft();
        FabricLoaderImpl.INSTANCE.runEntrypoints();
        MinecraftServer server = new MinecraftServer();
        System.out.println("[Server] overworld ticking; type a command (e.g. /disaster list)");

        // The console thread only queues lines; commands run on the server thread between ticks.
        Queue<String> typed = new ConcurrentLinkedQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = input.readLine(); line != null; line = input.readLine()) {
                    typed.add(line);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }, "Server console");
        console.setDaemon(true);
        console.start();

        while (console.isAlive() || !typed.isEmpty()) {
            long start = System.nanoTime();
            for (String line = typed.poll(); line != null; line = typed.poll()) {
                if (!line.isBlank()) {
                    server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
                }
            }
            server.tickServer(() -> true);
            Minecraft.getInstance().tick();
            long rest = TICK_NANOS - (System.nanoTime() - start);
            if (rest > 0) {
                Thread.sleep(rest / 1_000_000L, (int) (rest % 1_000_000L));
            }
        }
        modrinth.close();
    }
}
