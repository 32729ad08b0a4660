// Stand-in for the host program's start (a Minecraft server with its console): runs the mod's
// entrypoints through the loader stand-in and reads commands from standard input.
package bonecraft.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoaderImpl.INSTANCE.runEntrypoints();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("[Server] no server in this build yet: " + line);
        }
    }
}
