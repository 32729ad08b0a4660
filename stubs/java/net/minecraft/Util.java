// Stand-in for Minecraft's Util: Minecraft can't be had here.
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public final class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);

    private Util() {}

    public static String makeDescriptionId(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public static long getMillis() { return System.nanoTime() / 1000000L; }

    public static long getNanos() { return System.nanoTime(); }

    public static long getEpochMillis() { return System.currentTimeMillis(); }

    public static Util.OS getPlatform() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac")) return OS.OSX;
        if (name.contains("solaris") || name.contains("sunos")) return OS.SOLARIS;
        if (name.contains("linux") || name.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    /** The URIs handed to OS.openUri, in order (the stand-in opens no browser). */
    public static final List<URI> OPENED_URIS = Collections.synchronizedList(new ArrayList<>());

    public enum OS {
        LINUX("linux"), SOLARIS("solaris"), WINDOWS("windows"), OSX("mac"), UNKNOWN("unknown");

        private final String telemetryName;

        OS(String telemetryName) { this.telemetryName = telemetryName; }

        /** The stand-in has no desktop to open a browser on: the URI is recorded in OPENED_URIS. */
        public void openUri(URI uri) { OPENED_URIS.add(uri); }

        public void openUri(String uri) { this.openUri(URI.create(uri)); }

        public String telemetryName() { return this.telemetryName; }
    }
}
